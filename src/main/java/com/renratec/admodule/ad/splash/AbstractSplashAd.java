/*
 * Base for provider splash ads: callers configure an instance through chained setters, each
 * returning the same object, then call load, which each subclass implements. When the ad view is a
 * CountDownProgressView, reaching full progress or a tap on it ends the ad through finish, which
 * cancels any timer and stops the countdown.
 */
package com.renratec.admodule.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renratec.admodule.ad.CountDownProgressView;

import java.util.Timer;

public abstract class AbstractSplashAd {
    protected String adCodeId;
    protected Activity activity;
    protected ViewGroup container;
    protected View adView;

    /**
     * Default load timeout in milliseconds, used when setTimeout is never called.
     */
    protected long timeoutMillis = 5000;
    protected Timer timer;
    /**
     * It may be null, so every call site checks it first.
     */
    protected SplashEventListener listener;

    public AbstractSplashAd(Activity activity){
        this.activity = activity;
    }

    public abstract void load();
    public AbstractSplashAd setCodeId(String codeId) {
        adCodeId = codeId;
        return this;
    }

    public AbstractSplashAd setListener(SplashEventListener l) {
        this.listener = l;
        return this;
    }

    public AbstractSplashAd setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public AbstractSplashAd setTimeout(long timeout){
        this.timeoutMillis = timeout;
        return this;
    }

    public AbstractSplashAd setAdView(View adView) {
        this.adView = adView;
        // Only a CountDownProgressView gets listeners; any other view, or null, is just stored.
        if (adView != null && adView instanceof CountDownProgressView) {
            CountDownProgressView progressView = (CountDownProgressView) adView;
            progressView.setProgressListener(new CountDownProgressView.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    // Only a report of exactly 100 ends the ad; lower values are ignored.
                    if (progress == 100) {
                        finish();
                    }
                }
            });
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        return this;
    }

    protected void finish() {
        if (timer != null) {
            timer.cancel();
            // Cleared so a second finish call skips the cancel.
            timer = null;
        }

        if (adView != null && adView instanceof CountDownProgressView) {
            CountDownProgressView countDownProgressView = (CountDownProgressView) adView;
            countDownProgressView.stop();
        }
    }

}
