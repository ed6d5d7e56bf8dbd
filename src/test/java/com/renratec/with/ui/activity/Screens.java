/*
 * JUnit rule and static helpers shared by the screen tests. As a rule, it starts one stub server
 * for the whole JVM and points the app at it for each test through the with.backend system
 * property, clearing the property afterwards. signIn uses that server's SMS code to log a user in
 * and store it. The static helpers pump the main looper while polling, read started intents and
 * toasts, and walk view trees. assertReadable collects every shown text and clickable view and
 * fails if one lies off screen or overlaps another that is neither its ancestor nor its
 * descendant.
 */
package com.renratec.with.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import com.renratec.with.app.storage.LocalKvStore;
import com.renratec.with.data.model.ApiResponse;
import com.renratec.with.data.model.UserInfoData;
import com.renratec.with.data.repository.request.HttpRequestManger;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubserver.StubServer;

/** Test helper: the stub backend for each test, the main looper run until something shows, what a toast says. */
public class Screens extends ExternalResource {
    /** One server for all screen tests: the app keeps its upload client, made for the first server it was pointed at. */
    private static StubServer shared;
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        // Started only once. Every later test reuses the same server.
        if (shared == null) shared = StubServer.start(0);
        server = shared;
        // Set before any screen is built, so the app reads this address.
        System.setProperty("with.backend", server.base());
    }

    @Override
    protected void after() {
        System.clearProperty("with.backend");
    }

    /** Runs the main looper (and lets requests answer) until [value] gives something non-null. */
    public static <T> T await(Supplier<T> value) {
        // Makes up to 1000 tries, 10 ms apart, for about 10 seconds plus looper time. A value
        // counts as arrived when it is non-null and not Boolean.FALSE, so a boolean supplier also
        // works: false keeps waiting and true returns.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T now = value.get();
            if (now != null && !Boolean.FALSE.equals(now)) return now;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("nothing came");
    }

    /** Whether the app has logged this text. */
    public static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    /** The screen the activity starts next. */
    public static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // in order.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** The text of the latest toast, once it shows. */
    public static String toast() {
        Toast toast = await(ShadowToast::getLatestToast);
        String text = ShadowToast.getTextOfLatestToast();
        // A toast built with a custom view has no plain text. Its visible texts are gathered
        // instead and trimmed of the trailing newline.
        return text != null && !text.isEmpty() ? text : texts(toast.getView()).trim();
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) {
        // Only the latest toast is compared, so a matching toast followed by a different one does
        // not count.
        await(() -> text.equals(ShadowToast.getLatestToast() == null ? null : toast()) ? text : null);
    }

    /** The visible texts under a view, one after another. */
    public static String texts(View view) {
        // A missing or hidden branch gives no text. Each TextView adds its own text and a newline,
        // and its children follow in order.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Fails unless each text and control shown under [root] is on screen, inside [root] (a scrolled list's rows
     * aside) and apart from every other one; a control's own labels and icons are part of it.
     */
    public static void assertReadable(View root) {
        List<View> shown = new ArrayList<>();
        readable(root, shown);
        Rect bounds = new Rect();
        // bounds is the root's visible rect on screen, and every collected view must fit inside
        // it.
        root.getGlobalVisibleRect(bounds);
        List<Rect> seen = new ArrayList<>();
        for (View view : shown) {
            Rect rect = new Rect();
            boolean visible = view.getGlobalVisibleRect(rect);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // whole is the view's full, unclipped rect in window coordinates, so a view that is
            // partly hidden fails the containment check.
            Rect whole = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // Views with a scrollable ancestor are exempt from this check, since their rows can
            // lie past the visible edge.
            if (!scrolls(view) && (!visible || !bounds.contains(whole))) throw new AssertionError(name(view) + " is off the screen at " + whole);
            // A scaled view's rect is rounded out by a pixel: one pixel of overlap is only touching.
            rect.inset(1, 1);
            // A view with no visible part gets an empty rect, which intersects nothing.
            seen.add(visible ? rect : new Rect());
        }
        for (int i = 0; i < shown.size(); i++) {
            for (int j = i + 1; j < shown.size(); j++) {
                View a = shown.get(i), b = shown.get(j);
                // Ancestor and descendant pairs are skipped, so a button may overlap its own
                // label. Example: siblings spanning 0..100 and 99..200 shrink to 1..99 and
                // 100..199, and these do not intersect.
                if (!within(a, b) && !within(b, a) && Rect.intersects(seen.get(i), seen.get(j))) {
                    throw new AssertionError(name(a) + " covers " + name(b));
                }
            }
        }
    }

    /** The shown view under [root] that reads [text]. */
    public static View shown(View root, String text) {
        // Searches depth-first and returns the first match. The text must equal the whole text of
        // the view, and only views actually shown can match.
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void readable(View view, List<View> shown) {
        // Gone, invisible and zero-size views are left out, along with everything under them.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) return;
        // Collects clickable views and TextViews with non-empty text.
        if (view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0) shown.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) readable(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    private static boolean scrolls(View view) {
        // Any ancestor that can scroll either way, on either axis, counts.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View group = (View) parent;
            if (group.canScrollVertically(1) || group.canScrollVertically(-1) || group.canScrollHorizontally(1) || group.canScrollHorizontally(-1)) return true;
        }
        return false;
    }

    private static boolean within(View view, View ancestor) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) return true;
        }
        return false;
    }

    private static String name(View view) {
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        try {
            // A view without an id has no entry name, so the exception path falls back to the
            // class name and text.
            return view.getClass().getSimpleName() + "/" + view.getResources().getResourceEntryName(view.getId()) + text;
        } catch (RuntimeException unnamed) {
            return view.getClass().getSimpleName() + text;
        }
    }

    /**
     * Signs a user in with an SMS code, as the sign-in screen does, and keeps it as the stored user; the app
     * is launched again as after consent, with its startup tasks run.
     */
    public UserInfoData signIn(String phone) throws InterruptedException {
        // The first sign-in in a process marks consent, reruns the app's onCreate and waits for
        // its startup log line. Later sign-ins skip this.
        if (!LocalKvStore.INSTANCE.isPolicyDialogShown()) {
            LocalKvStore.INSTANCE.markPolicyDialogShown();
            RuntimeEnvironment.getApplication().onCreate();
            await(() -> logged("onProjectFinish"));
        }
        HttpRequestManger api = HttpRequestManger.Companion.getInstance();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.reqCode(phone, c));
        String code = server.smsCode(phone);
        // A null code means the server saw no code request for this phone.
        assertNotNull(code);
        ApiResponse<UserInfoData> login = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.reqLogin(phone, code, c));
        // Storing the user and clearing the first-launch flag let screens start as they would for
        // a returning user who is already signed in.
        LocalKvStore.INSTANCE.setUserInfo(login.getData());
        LocalKvStore.INSTANCE.setFirstLaunch(false);
        return login.getData();
    }
}
