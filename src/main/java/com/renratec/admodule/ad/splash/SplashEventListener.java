/*
 * Adds skip, finish and countdown events to AdEventListener, for splash ads that report remaining
 * time.
 */
package com.renratec.admodule.ad.splash;

import com.renratec.admodule.ad.AdEventListener;

public interface SplashEventListener extends AdEventListener {
    /**
     * Skip
     */
    void onSkip();


    /**
     * play finished
     */
    void onFinish();


    /**
     * countdown
     */
    void onCountdown(long millisUntilFinished);

}
