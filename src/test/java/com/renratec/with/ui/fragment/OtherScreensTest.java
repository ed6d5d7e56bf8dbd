/*
 * Drives three standalone screens under Robolectric and checks what a user would see and which
 * callbacks fire: the record dialog, the video-site sign-in dialog and the X5 test activity. Each
 * screen is hosted in a bare AppCompatActivity or built directly. Setup marks the policy dialog as
 * shown and runs the application's onCreate again. It then polls the log with
 * RoomContentTabsTest.waitFor until a line containing onProjectFinish appears, so every test
 * starts after the app's start-up tasks have finished. After each action that posts work, the
 * tests idle the main looper, because showing, clicking and dismissing only complete when the
 * queued messages run.
 */
package com.renratec.with.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kingja.loadsir.core.LoadLayout;
import com.renratec.with.R;
import com.renratec.with.app.service.BilibiliController;
import com.renratec.with.app.service.WebViewStatusService;
import com.renratec.with.app.storage.LocalKvStore;
import com.renratec.with.app.widget.loadCallBack.LoadingCallback;
import com.renratec.with.ui.activity.X5TestActivity;
import com.renratec.with.ui.dialog.WebVideoLoginDialog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.ycbjie.webviewlib.view.X5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The record dialog, the video-site sign-in and the X5 test screen, opened as a user would see them. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void started() throws Exception {
        // Without this mark the start-up tasks that log onProjectFinish are not run, and the wait
        // below would fail after its 30 second deadline.
        LocalKvStore.INSTANCE.markPolicyDialogShown();
        RuntimeEnvironment.getApplication().onCreate();
        // ShadowLog keeps every line logged during the test, so the condition also holds when the
        // line was written before the wait began.
        RoomContentTabsTest.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("onProjectFinish")));
    }

    @Test
    public void recordDialogShowsTheVoiceWave() {
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AudioRecordFragment dialog = new AudioRecordFragment();
        // show commits the dialog fragment asynchronously; the idle that follows lets the commit
        // run, so getDialog and requireView return non-null.
        dialog.show(room.getSupportFragmentManager(), "record");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        View wave = dialog.requireView().findViewById(R.id.lineWaveVoiceView);
        assertTrue(wave.isShown());
        // Back or a touch outside cancels it, and its dismiss listener hears of that once.
        int[] dismissed = {0};
        dialog.setDismissListener(() -> dismissed[0]++);
        // cancel is what the back key and an outside touch trigger on a Dialog; the count must be
        // exactly 1, so a listener that fired on both cancel and dismiss would fail here.
        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void videoSiteSignInShowsTheSitePageAndReportsACancel() {
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The service is only created, never started or bound; the dialog receives this instance
        // directly and reports its login result to the listener set below.
        WebViewStatusService status = Robolectric.buildService(WebViewStatusService.class).create().get();
        List<Boolean> results = new ArrayList<>();
        status.setListener(new WebViewStatusService.StatusListener() {
            @Override public void onProgress(int progress) { }
            @Override public void onHideProgress() { }
            @Override public void onLoadStarted() { }
            // Only the login result is recorded, so the list shows how many times, and with what
            // value, the dialog reported.
            @Override public void onLoginResult(boolean loggedIn, boolean show) { results.add(loggedIn); }
        });
        WebVideoLoginDialog login = new WebVideoLoginDialog();
        // The controller's bridge name is passed as the page to load, and the web view's URL must
        // equal it exactly.
        String page = new BilibiliController().getBridgeName();
        login.showLogin(status, page, room.getSupportFragmentManager(), "login");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.getDialog().isShowing());
        // The web view is taken as the first child of web_container, so any view inserted before
        // it in that container would break this cast.
        X5WebView site = (X5WebView) ((ViewGroup) login.requireView().findViewById(R.id.web_container)).getChildAt(0);
        assertEquals(page, site.getUrl());
        // The back key does not close it; the title bar's back asks first, then reports and closes.
        assertTrue(login.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        CommonTitleBar bar = login.requireView().findViewById(R.id.titlebar);
        bar.getLeftImageButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title bar's back button opens a confirmation MaterialDialog; getLatestDialog returns
        // the most recently shown dialog, which is that prompt.
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The first action button is treated as the confirming one; clicking it makes the sign-in
        // dialog report and close.
        ask.getView().getButtonsLayout().getActionButtons()[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList(true), results);
        // The fragment may already have dropped its dialog or only hidden it; either counts as
        // closed.
        assertTrue(login.getDialog() == null || !login.getDialog().isShowing());
        // Closing must also destroy the platform WebView that X5WebView wraps, checked through its
        // shadow.
        assertTrue(shadowOf((android.webkit.WebView) site.getView()).wasDestroyCalled());
    }

    @Test
    public void x5TestScreenShowsItsLoadingBody() {
        X5TestActivity screen = Robolectric.buildActivity(X5TestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The parent of fl_body is checked because LoadSir wraps a registered view in a
        // LoadLayout.
        ViewGroup body = (ViewGroup) screen.findViewById(R.id.fl_body).getParent();
        assertTrue(body instanceof LoadLayout);
        // Once the activity is set up and the looper is idle, the loading callback is still the
        // current one.
        assertEquals(LoadingCallback.class, ((LoadLayout) body).getCurrentCallback());
    }
}
