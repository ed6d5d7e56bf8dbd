package com.renratec.with.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.kingja.loadsir.core.LoadLayout;
import com.renratec.with.R;
import com.renratec.with.app.storage.LocalKvStore;
import com.renratec.with.app.widget.loadCallBack.LoadingCallback;
import com.renratec.with.ui.activity.X5TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The record dialog and the X5 test screen, opened as a user would see them. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void started() throws Exception {
        LocalKvStore.INSTANCE.markPolicyDialogShown();
        RuntimeEnvironment.getApplication().onCreate();
        RoomContentTabsTest.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("onProjectFinish")));
    }

    @Test
    public void recordDialogShowsTheVoiceWave() {
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AudioRecordFragment dialog = new AudioRecordFragment();
        dialog.show(room.getSupportFragmentManager(), "record");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        View wave = dialog.requireView().findViewById(R.id.lineWaveVoiceView);
        assertTrue(wave.isShown());
    }

    @Test
    public void x5TestScreenShowsItsLoadingBody() {
        X5TestActivity screen = Robolectric.buildActivity(X5TestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup body = (ViewGroup) screen.findViewById(R.id.fl_body).getParent();
        assertTrue(body instanceof LoadLayout);
        assertEquals(LoadingCallback.class, ((LoadLayout) body).getCurrentCallback());
    }
}
