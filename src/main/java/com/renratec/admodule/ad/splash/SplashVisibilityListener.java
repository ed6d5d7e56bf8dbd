/*
 * Callbacks the splash manager sends: onShow on an ad click and onHide when dismissing.
 */
package com.renratec.admodule.ad.splash;

public interface SplashVisibilityListener {

    void onShow();
    void onHide();
}
