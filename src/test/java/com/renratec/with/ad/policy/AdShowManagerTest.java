/*
 * Checks AdShowManager.tryShowAd against policies written as JSON, saved through AdConfigStore and
 * read by a freshly created manager. Show counts, last show times and the first-open time are
 * written straight into the key-value store. This places a test on either side of a gate, and many
 * tests assert both sides. The last two tests drive the ad loaders and the splash displayer under
 * Robolectric and idle the main looper so that their posted work and timeouts run.
 */
package com.renratec.with.ad.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;

import com.blankj.utilcode.util.GsonUtils;
import com.renratec.admodule.ad.AdDisplayer;
import com.renratec.admodule.ad.AdRequest;
import com.renratec.admodule.ad.config.AdPolicyBean;
import com.renratec.admodule.ad.config.AdSceneInfo;
import com.renratec.admodule.ad.feed.GdtNativeLoader;
import com.renratec.admodule.ad.feed.TtExpressLoader;
import com.renratec.admodule.ad.splash.SplashVisibilityListener;
import com.renratec.with.app.constant.AppContext;
import com.renratec.with.app.storage.LocalKvStore;
import com.renratec.with.data.model.UserInfoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad policy gates of AdShowManager.tryShowAd, in their order, with a stored policy; each test
 * breaks one gate while the others pass.
 */
@RunWith(RobolectricTestRunner.class)
public class AdShowManagerTest {
    /**
     * One day in milliseconds, 86,400,000, used to date a show to the previous day.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private AdConfigStore store;

    @Before
    public void setUp() {
        store = new AdConfigStore();
    }

    /** A policy that shows the splash ad from TT: version, run, fish time, limit, cd, chance and weights all pass. */
    private static String policy(int version, boolean run, int fishTime, int limit, int cd, int chance, int ttChance, int gdtChance) {
        // The splash scene's show_time of 5 is read back as the request timeout. ttChance and
        // gdtChance weight the two sources, and chance is the scene's draw percentage. fish_time
        // and cd are in seconds, as the tests that move times 61 seconds back show.
        return "{\"run\":" + run + ",\"version\":" + version + ",\"expire_time\":86400,\"fish_time\":" + fishTime
                + ",\"scene\":[{\"name\":\"splash\",\"cd\":" + cd + ",\"limit\":" + limit + ",\"show_time\":5,\"chance\":" + chance
                + ",\"ads\":[{\"source_name\":\"TT_SDK&880000001\",\"chance\":" + ttChance + "},"
                + "{\"source_name\":\"GDT_SDK&900000001\",\"chance\":" + gdtChance + "}]}]}";
    }

    private static String passing() {
        // Every gate passes: the version 158100 is above 158000, run is true, the fish time is 0,
        // the limit is 5, and the cooldown is 60 with no show yet. The chance is 100 and all
        // weight is on TT_SDK.
        return policy(158100, true, 0, 5, 60, 100, 100, 0);
    }

    /** Stores the policy as fresh (no refresh due) and returns a new manager that loads it. */
    private AdShowManager manager(String policyJson) {
        // Clearing the singleton makes getOrCreateInstance build a new manager. That manager reads
        // the policy saved on the next lines rather than one left by an earlier test.
        AdShowManager.Companion.setInstance(null);
        store.savePolicy(GsonUtils.fromJson(policyJson, AdPolicyBean.class));
        store.recordPolicyUpdateTime();
        return AdShowManager.Companion.getOrCreateInstance(AppContext.Companion.getInstance());
    }

    private AdRequest splash(String policyJson) {
        return manager(policyJson).tryShowAd("splash", "splash");
    }

    @Test
    public void freshInstallFetchesThePolicyFromTheServer() throws Exception {
        // Port 0 lets the system pick a free port. with.backend is set to the stub's base before
        // the manager is created and is cleared in finally, so later tests are unaffected.
        stubserver.StubServer server = stubserver.StubServer.start(0);
        System.setProperty("with.backend", server.base());
        try {
            AdShowManager.Companion.setInstance(null);
            AdShowManager manager = AdShowManager.Companion.getOrCreateInstance(AppContext.Companion.getInstance());
            long deadline = System.currentTimeMillis() + 10_000;
            // Waits up to 10 seconds for a nonzero update time, which marks the fetched policy as
            // stored. It idles the main looper on each pass so that callbacks posted there run.
            while (store.getLastPolicyUpdateTime() == 0 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(158100, store.getPolicy().getVersion());
            assertNotNull(manager.tryShowAd("splash", "splash"));
        } finally {
            System.clearProperty("with.backend");
            server.stop();
        }
    }

    @Test
    public void storedPolicyGivesASplashRequest() {
        AdRequest request = splash(passing());
        assertNotNull(request);
        assertEquals("splash", request.sceneInfo.sceneType);
        assertEquals("TT_SDK", request.sceneInfo.adSource);
        assertEquals("YOUR_TT_SPLASH_POS_ID", request.sceneInfo.sceneId);
        assertEquals(5, request.timeout);
    }

    @Test
    public void versionUpTo158000ShowsNothing() {
        // 158000 itself is refused and one above it passes, so the gate needs a version greater
        // than 158000.
        assertNull(splash(policy(158000, true, 0, 5, 60, 100, 100, 0)));
        assertNotNull(splash(policy(158001, true, 0, 5, 60, 100, 100, 0)));
    }

    @Test
    public void vipSeesNoAd() {
        UserInfoData user = new UserInfoData();
        user.setVip(true);
        // The user is stored as VIP before the manager is made, and the passing policy still
        // yields no request.
        LocalKvStore.INSTANCE.setUserInfo(user);
        assertNull(splash(passing()));
    }

    @Test
    public void noAdWhileThePolicyIsBeingFetched() {
        AdShowManager manager = manager(passing());
        manager.setUpdating(true);
        assertNull(manager.tryShowAd("splash", "splash"));
    }

    @Test
    public void switchedOffPolicyShowsNothing() {
        assertNull(splash(policy(158100, false, 0, 5, 60, 100, 100, 0)));
    }

    @Test
    public void noAdUntilTheFishTimeHasPassedSinceFirstOpen() {
        // With fish_time 60 the first call is held back. Setting the first open 61,000 ms, or 61
        // seconds, back clears the 60-second wait.
        assertNull(splash(policy(158100, true, 60, 5, 60, 100, 100, 0)));
        LocalKvStore.INSTANCE.getMmkv().putLong("FIRST_OPEN_APP_TIME", System.currentTimeMillis() - 61_000);
        assertNotNull(splash(policy(158100, true, 60, 5, 60, 100, 100, 0)));
    }

    @Test
    public void sceneMissingFromThePolicyShowsNothing() {
        assertNull(manager(passing()).tryShowAd("scene_type_bili_video_feed", "bili"));
    }

    @Test
    public void dailyLimitCountsTodaysShowsOnly() {
        // Yesterday's count of 2 already equals the limit of 2, yet the show passes because only
        // today's shows count. cd 0 keeps the cooldown out of the test.
        LocalKvStore.INSTANCE.getMmkv().putInt("show_ads_count_splash", 2);
        LocalKvStore.INSTANCE.getMmkv().putLong("last_show_time_splash", System.currentTimeMillis() - DAY);
        assertNotNull(splash(policy(158100, true, 0, 2, 0, 100, 100, 0)));
        // A show today starts the day's count again at 1; the second reaches the limit.
        store.incrementShowCount("splash");
        store.recordLastShowTime("splash");
        assertEquals(1, store.getShowCount("splash"));
        assertNotNull(splash(policy(158100, true, 0, 2, 0, 100, 100, 0)));
        store.incrementShowCount("splash");
        store.recordLastShowTime("splash");
        // Two shows today reach the limit of 2, so this request is refused.
        assertNull(splash(policy(158100, true, 0, 2, 0, 100, 100, 0)));
    }

    @Test
    public void noAdWithinTheCoolDownOfTheLastShow() {
        // A show just now falls inside the 60-second cooldown, and moving it 61 seconds back puts
        // it outside.
        store.recordLastShowTime("splash");
        assertNull(splash(passing()));
        LocalKvStore.INSTANCE.getMmkv().putLong("last_show_time_splash", System.currentTimeMillis() - 61_000);
        assertNotNull(splash(passing()));
    }

    /** Chance is a percentage: 0 must never pass the draw (each call draws anew). */
    @Test
    public void chanceZeroNeverShows() {
        AdShowManager manager = manager(policy(158100, true, 0, 5, 60, 0, 100, 0));
        // With chance 0, a single pass in 500 draws fails the test.
        for (int i = 0; i < 500; i++) {
            assertNull(manager.tryShowAd("splash", "splash"));
        }
    }

    @Test
    public void sourceWeightsPickTheSdk() {
        assertEquals("GDT_SDK", splash(policy(158100, true, 0, 5, 60, 100, 0, 100)).sceneInfo.adSource);
        assertNull(splash(policy(158100, true, 0, 5, 60, 100, 0, 0)));
    }

    /** An SDK that answers a feed load with no ads still answers the list waiting on it, as a failed load does. */
    @Test
    public void emptyFeedAnswerReachesTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRequest request = new AdRequest(store, new AdSceneInfo("scene_type_bili_video_feed", "bili", "app", "pos", "TT_SDK", "pos"), 0);
        // Slot 0 holds the TT answer and slot 1 the GDT answer. A slot left null would make size()
        // throw, so each assertion also proves that its listener ran.
        List<?>[] answers = new List<?>[2];
        TtExpressLoader tt = new TtExpressLoader(activity, request);
        tt.load(1, 360, 0, ads -> answers[0] = ads);
        tt.onNativeExpressAdLoad(new ArrayList<>());
        GdtNativeLoader gdt = new GdtNativeLoader(activity, request);
        gdt.load(1, ads -> answers[1] = ads);
        gdt.onADLoaded(new ArrayList<>());
        assertEquals(0, answers[0].size());
        assertEquals(0, answers[1].size());
    }

    /** Neither SDK fills: the overlay comes off and onHide lets the splash screen go on. */
    @Test
    public void splashThatDoesNotFillEndsInOnHide() {
        // Runs once with all weight on TT_SDK and once with all weight on GDT_SDK. cd 0 keeps the
        // first pass from blocking the second.
        for (int[] weights : new int[][]{{100, 0}, {0, 100}}) {
            AdRequest request = splash(policy(158100, true, 0, 5, 0, 100, weights[0], weights[1]));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ViewGroup content = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            int[] hidden = {0};
            AdDisplayer.showSplash(activity, request, new SplashVisibilityListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onHide() {
                    hidden[0]++;
                }
            });
            assertEquals(1, content.getChildCount());
            // Ten seconds of looper time is longer than the 5-second timeout, so the unfilled load
            // has ended by now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // The source name is the failure message, so a failing pass names which SDK it was.
            assertEquals(request.sceneInfo.adSource, 1, hidden[0]);
            assertEquals(0, content.getChildCount());
            // A splash that never appeared records no last show time, so it starts no cooldown.
            assertEquals(0L, store.getLastShowTime("splash"));
        }
    }
}
