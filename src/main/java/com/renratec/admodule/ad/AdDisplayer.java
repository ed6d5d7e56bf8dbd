/*
 * Starts one splash display per call: a fresh SplashAdManager gets the listener before show(), so
 * visibility changes from the first show onward reach it.
 */
package com.renratec.admodule.ad;

import android.app.Activity;

import com.renratec.admodule.ad.splash.SplashAdManager;
import com.renratec.admodule.ad.splash.SplashVisibilityListener;

/**
 * Shows an approved splash request over the activity's content.
 */
public class AdDisplayer {

    public static void showSplash(Activity activity, AdRequest request, SplashVisibilityListener listener) {
        new SplashAdManager(activity, request).setVisibilityListener(listener).show();
    }
}
