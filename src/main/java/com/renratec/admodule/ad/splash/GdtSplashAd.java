/*
 * Loads a splash ad through the SDK's SplashAD and turns its callbacks into SplashEventListener
 * events. The SDK shows the ad directly in the container and reports its own countdown ticks,
 * which are stored so that a dismissal can be told apart as a skip or a finished run.
 */
package com.renratec.admodule.ad.splash;

import android.app.Activity;
import android.os.SystemClock;

import com.blankj.utilcode.util.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashAd extends AbstractSplashAd implements SplashADListener {
    /**
     * Time left at the latest onADTick, 0 until the first tick arrives.
     */
    private long lastTick = 0;

    public GdtSplashAd(Activity activity){
        super(activity);
    }

    @Override
    public void load() {
        LogUtils.iTag("test_adSplash","loadAd");
        LogUtils.iTag("test_adSplash","loadAdsenseId:" + adCodeId);
        // Without both a container and an ad view nothing is fetched, yet onAdRequest is still
        // reported.
        if (container != null && adView != null) {
            // The long timeout is cast to int for the SDK constructor.
            SplashAD splashAD = new SplashAD(activity, adCodeId, this, (int) timeoutMillis);
            splashAD.fetchAndShowIn(container);
        }
        if (listener != null) {
            listener.onAdRequest();
        }
    }

    @Override
    public void onADClicked() {
        LogUtils.iTag("test_adSplash","onADClicked ");
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onADDismissed() {
        LogUtils.iTag("test_adSplash","onADDismissed ");
        // A dismissal with more than 1000 left counts as a skip: a last tick of 3200 gives onSkip
        // then onFinish, one of 400 gives only onFinish.
        if (listener != null && lastTick > 1000) {
            listener.onSkip();
        }
        if (listener != null) {
            listener.onFinish();
        }
        finish();
    }

    @Override
    public void onADExposure() {
        LogUtils.iTag("test_adSplash","onADExposure ");
    }

    @Override
    public void onADLoaded(long l) {
        LogUtils.iTag("test_adSplash","onADLoaded l = " + l + "current time:" + SystemClock.elapsedRealtime());
    }

    @Override
    public void onADPresent() {
        LogUtils.iTag("test_adSplash","onADPresent");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onADTick(long l) {
        LogUtils.iTag("test_adSplash","onADTick l = " + l);
        lastTick = l;
        if (listener != null) {
            listener.onCountdown(l);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.iTag("test_adSplash","onNoAD msg = " + adError.getErrorMsg());
        LogUtils.iTag("test_adSplash","onNoAD code = " + adError.getErrorCode());
        if (listener != null) {
            listener.onAdError(adError.getErrorMsg());
        }
    }
}
