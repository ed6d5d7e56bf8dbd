package com.renratec.with.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
        if (shared == null) shared = StubServer.start(0);
        server = shared;
        System.setProperty("with.backend", server.base());
    }

    @Override
    protected void after() {
        System.clearProperty("with.backend");
    }

    /** Runs the main looper (and lets requests answer) until [value] gives something non-null. */
    public static <T> T await(Supplier<T> value) {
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
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** The text of the latest toast, once it shows. */
    public static String toast() {
        Toast toast = await(ShadowToast::getLatestToast);
        String text = ShadowToast.getTextOfLatestToast();
        return text != null && !text.isEmpty() ? text : texts(toast.getView()).trim();
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) {
        await(() -> text.equals(ShadowToast.getLatestToast() == null ? null : toast()) ? text : null);
    }

    /** The visible texts under a view, one after another. */
    public static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Signs a user in with an SMS code, as the sign-in screen does, and keeps it as the stored user; the app
     * is launched again as after consent, with its startup tasks run.
     */
    public UserInfoData signIn(String phone) throws InterruptedException {
        if (!LocalKvStore.INSTANCE.isPolicyDialogShown()) {
            LocalKvStore.INSTANCE.markPolicyDialogShown();
            RuntimeEnvironment.getApplication().onCreate();
            await(() -> logged("onProjectFinish"));
        }
        HttpRequestManger api = HttpRequestManger.Companion.getInstance();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.reqCode(phone, c));
        String code = server.smsCode(phone);
        assertNotNull(code);
        ApiResponse<UserInfoData> login = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.reqLogin(phone, code, c));
        LocalKvStore.INSTANCE.setUserInfo(login.getData());
        LocalKvStore.INSTANCE.setFirstLaunch(false);
        return login.getData();
    }
}
