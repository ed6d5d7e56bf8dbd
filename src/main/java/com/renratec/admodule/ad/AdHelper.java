/*
 * Turns a missing load result into a failure: start() posts a main-thread timer that reports
 * timeout to the listener, and cancel() removes it once a result arrives.
 */
package com.renratec.admodule.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Watchdog of one splash load: if no load result cancels it in time, the load counts as failed.
 */
public class AdHelper {

    public interface AdHelperListener {
        void onAdLoadFail(String msg);
    }

    /**
     * Used when the scene gives no show time.
     */
    private static final long DEFAULT_TIMEOUT = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdHelperListener listener;
    private final long timeoutMillis;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            listener.onAdLoadFail("timeout");
        }
    };

    public AdHelper(AdHelperListener listener, AdRequest request, Activity activity) {
        this.listener = listener;
        long timeout = request == null ? 0 : AdNumberUtils.parse(request.timeout);
        // Timeout 3 gives 3000 ms; a null request, 0 or a negative value gets the 5000 ms default.
        this.timeoutMillis = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
    }

    public void start() {
        // Removing first makes a repeated start() restart the countdown instead of firing twice.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    public void cancel() {
        handler.removeCallbacks(timeoutTask);
    }
}
