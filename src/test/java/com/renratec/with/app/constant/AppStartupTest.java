/*
 * Checks that the app starts its startup tasks only after consent. Using Robolectric's
 * application, it marks the policy dialog as shown and runs onCreate again. It then waits for the
 * startup project's finish log and compares the task names read from the log with the expected
 * set.
 */
package com.renratec.with.app.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renratec.with.app.storage.LocalKvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {
    /**
     * Captures the task name that follows "onTaskFinish:", up to the first whitespace.
     */
    private static final Pattern TASK_FINISH = Pattern.compile("onTaskFinish:(\\S+)");

    private static Set<String> finishedTasks() {
        Set<String> finished = new HashSet<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            Matcher m = TASK_FINISH.matcher(item.msg);
            if (m.find()) finished.add(m.group(1));
        }
        return finished;
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void launchAfterConsentRunsEveryStartupTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContext);
        assertEquals(app, AppContext.Companion.getInstance());
        // Before consent the launch starts nothing.
        assertTrue(finishedTasks().isEmpty());

        // Consent is recorded before onCreate runs a second time, which is when the tasks are
        // expected to start.
        LocalKvStore.INSTANCE.markPolicyDialogShown();
        app.onCreate();

        long deadline = System.currentTimeMillis() + 30_000;
        while (!logged("onProjectFinish") && System.currentTimeMillis() < deadline) Thread.sleep(50);
        Set<String> expected = new HashSet<>(java.util.Arrays.asList("InitCrashConfigTask", "InitAgoraTask",
                "InitJPushTask", "InitLoadSirTask", "InitVideoViewTask", "InitX5WebTask", "InitUMTask"));
        // Exact equality, so a missing task or an extra one both fail the test.
        assertEquals(expected, finishedTasks());
        assertTrue(logged("onProjectStart"));
    }
}
