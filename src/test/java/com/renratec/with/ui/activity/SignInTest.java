/*
 * Drives the one-click and SMS sign-in screens under Robolectric by tapping their bound views,
 * then checks toasts, dialogs, the stored user and the next started activity. The Screens rule
 * supplies a server that records each SMS code it sends, so the SMS path can finish with the real
 * code. The last test first agrees on the splash consent. It then gives an account a profile on
 * the server and clears the stored user, so sign-in starts as on a new device and has to end on
 * the home screen.
 */
package com.renratec.with.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.renratec.with.R;
import com.renratec.with.app.storage.LocalKvStore;
import com.renratec.with.databinding.ActivityLoginBinding;
import com.renratec.with.databinding.ActivityLoginWithCodeBinding;
import com.renratec.with.data.repository.request.HttpRequestManger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** One-click and SMS sign-in, through the sign-in screens' own views. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * As a JUnit rule it is set up before and torn down after each test; its server is read for
     * the codes sent to each number.
     */
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void oneClickNeedsTheAgreementThenShowsTheUnavailableError() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding view = login.getMDatabind();
        // A tap before the agreement box is ticked only shows the toast and starts nothing.
        view.loginText.performClick();
        Screens.toast("请勾选同意后再登录");

        view.checkBox.performClick();
        // Runs the pending main-looper work so the ticked state is in place before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        view.loginText.performClick();
        // The error dialog can appear after background work, so the latest dialog is polled until
        // it is one whose texts contain the error content; any other dialog yields null and the
        // wait goes on.
        Dialog error = Screens.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && Screens.texts(d.getWindow().getDecorView()).contains(login.getString(R.string.dialog_login_error_content)) ? d : null;
        });
        assertTrue(error.isShowing());
        // The error leaves the login screen open rather than finishing it.
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsSignInChecksItsFieldsCountsDownAndTakesANewUserToTheProfile() throws Exception {
        ActivityController<LoginWithCodeActivity> controller = Robolectric.buildActivity(LoginWithCodeActivity.class).setup();
        LoginWithCodeActivity screen = controller.get();
        ActivityLoginWithCodeBinding view = screen.getMDatabind();
        // The checks run in a fixed order: an empty phone is reported first, then a 10-digit
        // number fails the format check, and with a valid 11-digit number a missing code is
        // reported.
        view.sendCodeLayout.performClick();
        Screens.toast("请填写手机号");
        view.phoneEdit.setText("1380000002");
        // switchText is the send-code control, and it checks the phone format before sending
        // anything.
        view.switchText.performClick();
        Screens.toast("手机号码格式不正确");
        view.phoneEdit.setText("13800000021");
        view.sendCodeLayout.performClick();
        Screens.toast("请填写验证码");
        assertFalse(view.loginButton.isEnabled());

        // The code is sent; the button counts down from 60 s and takes no taps meanwhile.
        view.switchText.performClick();
        // The code only exists on the server once the send request has reached it, so it is polled
        // until present.
        String code = Screens.await(() -> screens.server.smsCode("13800000021"));
        // Either 60s or 59s is accepted because one tick may already have passed by the time this
        // check runs.
        Screens.await(() -> view.switchText.getText().toString().equals("60s") || view.switchText.getText().toString().equals("59s"));
        assertFalse(screen.getMViewModel().getCodeButtonEnabled().getValue());
        Screens.await(() -> view.switchText.getText().toString().equals("58s"));
        view.switchText.performClick();
        // A tap during the countdown must not send a new code, so after a short pause the server
        // still holds the same code.
        Thread.sleep(300);
        assertEquals(code, screens.server.smsCode("13800000021"));

        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        view.codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        Screens.await(view.loginButton::isEnabled);
        view.loginButton.performClick();
        String refused = Screens.toast();
        assertFalse(refused.isEmpty());
        // A refused code must leave no user stored.
        assertEquals(null, LocalKvStore.INSTANCE.getUserInfo());

        view.codeEdit.setText(code);
        view.loginButton.performClick();
        // A number with no profile goes to CreateProfileActivity; the same sign-in saves the phone
        // and clears the first-launch flag.
        assertEquals(CreateProfileActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
        assertEquals("13800000021", LocalKvStore.INSTANCE.getUserInfo().getPhone());
        assertFalse(LocalKvStore.INSTANCE.isFirstLaunch());
        controller.destroy();
    }

    @Test
    public void knownUserSignedInFromTheStartGoesHome() throws Exception {
        // A fresh start: agreed, and the app's startup tasks have run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Agreeing starts the app's startup tasks; their log line is awaited before the intent to
        // the login screen is taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_use).performClick();
        Screens.await(() -> Screens.logged("onProjectFinish"));
        Intent toLogin = Screens.next(splash);
        // The phone number has an account with a profile already.
        screens.signIn("13800000022");
        HttpRequestManger api = HttpRequestManger.Companion.getInstance();
        // runBlocking lets Java call the suspend function, passing it the continuation c.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.reviseProfile("Known", "", c));
        LocalKvStore.INSTANCE.setUserInfo(null);
        LocalKvStore.INSTANCE.setFirstLaunch(true);

        // Built from the splash's intent so the login screen starts as it does in the real flow.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        login.get().getMDatabind().checkBox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        login.get().getMDatabind().loginWithCodeText.performClick();
        Intent toCode = Screens.next(login.get());
        // Pausing and stopping puts the login screen in the background while the code screen runs
        // on top.
        login.pause().stop();

        LoginWithCodeActivity screen = Robolectric.buildActivity(LoginWithCodeActivity.class, toCode).setup().get();
        ActivityLoginWithCodeBinding view = screen.getMDatabind();
        view.phoneEdit.setText("13800000022");
        view.switchText.performClick();
        view.codeEdit.setText(Screens.await(() -> screens.server.smsCode("13800000022")));
        Screens.await(view.loginButton::isEnabled);
        view.loginButton.performClick();
        // The code screen finishes once sign-in succeeds, handing control back to the login
        // screen.
        Screens.await(screen::isFinishing);

        // Bringing the login screen back to the front lets it see the stored user, start
        // MainActivity and finish itself.
        login.restart().start().resume();
        assertEquals(MainActivity.class.getName(), Screens.next(login.get()).getComponent().getClassName());
        assertTrue(login.get().isFinishing());
    }
}
