/*
 * Walks the launch path: the consent dialog on a first launch with its two links, agreeing and
 * refusing, and then the splash ad slot. Storage access is granted and the shared ad manager
 * cleared before each test, so every launch builds its own manager. The ad tests wait until the ad
 * policy fetch has stored an update time, then clear the manager again so the next launch reads
 * that stored policy. The slot is never filled, so the splash always moves on, and the log shows
 * which ad source was asked.
 */
package com.renratec.with.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.renratec.with.R;
import com.renratec.with.ad.policy.AdConfigStore;
import com.renratec.with.ad.policy.AdShowManager;
import com.renratec.with.app.constant.AppLinks;
import com.renratec.with.app.storage.LocalKvStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: the consent dialog, then the splash ad slot (never filled) on to sign-in or home. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void storageGranted() {
        // The splash asks for an ad only with storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Drops any ad manager left over from an earlier launch, so the next one is built fresh.
        AdShowManager.Companion.setInstance(null);
    }

    private static SplashActivity launch() {
        // A launcher intent, as the system sends when the app icon is tapped.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void agreeStartsTheAppAndGoesToSignInThenHomeOnTheNextLaunch() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The two links in the text open their own pages.
        TextView content = dialog.findViewById(R.id.tv_content);
        // The consent text carries its links as clickable spans, the user agreement first and the
        // privacy policy second.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        assertEquals(AppLinks.INSTANCE.getUserAgreementUrl(), Screens.next(splash).getDataString());
        links[1].onClick(content);
        assertEquals(AppLinks.INSTANCE.getPrivacyPolicyUrl(), Screens.next(splash).getDataString());

        dialog.findViewById(R.id.tv_use).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing records the dialog as shown, which is what lets later launches skip it.
        assertTrue(LocalKvStore.INSTANCE.isPolicyDialogShown());
        assertEquals(LoginActivity.class.getName(), Screens.next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The startup tasks include the policy fetch that the second launch depends on, so they
        // must finish first.
        Screens.await(() -> Screens.logged("onProjectFinish"));

        // Signed in once; the policy fetched on the first launch now offers the splash slot, which isn't filled.
        LocalKvStore.INSTANCE.setFirstLaunch(false);
        // A nonzero update time means the policy from the first launch has been stored.
        Screens.await(() -> new AdConfigStore().getLastPolicyUpdateTime() != 0);
        AdShowManager.Companion.setInstance(null);
        // After the reset, a null latest dialog proves the second launch showed no consent dialog.
        ShadowDialog.reset();
        SplashActivity again = launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), Screens.next(again).getComponent().getClassName());
        // The policy may pick either source, so either log line is accepted.
        assertTrue(Screens.logged("广告源:TT_SDK") || Screens.logged("广告源:GDT_SDK"));
    }

    @Test
    public void disagreeClosesTheAppAndAsksAgainNextLaunch() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_not_use).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(LocalKvStore.INSTANCE.isPolicyDialogShown());
        // Refusing starts no activity at all.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        ShadowDialog.reset();
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adSplashScreenGoesOnWhenTheAdIsNotFilled() {
        // Creating the manager starts its policy fetch; the stored update time shows when it is
        // done.
        AdShowManager.Companion.getOrCreateInstance(RuntimeEnvironment.getApplication());
        Screens.await(() -> new AdConfigStore().getLastPolicyUpdateTime() != 0);
        AdShowManager.Companion.setInstance(null);

        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        // With the ad unfilled, this splash moves on to the code sign-in screen and finishes.
        assertEquals(LoginWithCodeActivity.class.getName(), Screens.next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(Screens.logged("广告源:"));
    }
}
