/*
 * Loads a splash ad through TTAdNative and, once it arrives, puts the ad's splash view into the
 * container and maps its interaction events onto SplashEventListener. Load failures and the SDK
 * timeout are both reported as onAdError; skip and time-over map to onSkip and onFinish.
 */
package com.renratec.admodule.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.renratec.admodule.ad.TtAdSdk;

public class TtSplashAd extends AbstractSplashAd implements TTAdNative.SplashAdListener {

    private TTAdNative adNative;

    public TtSplashAd(Activity activity ){
        super(activity);
    }

    @Override
    public void load() {
        // The slot asks for 1080 x 1920 images and deep link support for the configured code id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative = TtAdSdk.get(activity).createAdNative(activity);
        // onAdRequest is reported right after the request is issued, before any result arrives.
        adNative.loadSplashAd(adSlot, this);
        if (listener != null) {
            listener.onAdRequest();
        }
    }

    @Override
    public void onError(int i, String s) {
        LogUtils.iTag("test_adSplash","error:"+s);
        if (listener != null) {
            listener.onAdError(s);
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        if (ad == null) {
            // A null ad ends here with no event, so the listener hears neither success nor error.
            return;
        }

        //获取SplashView
        View view = ad.getSplashView();
        // container must have been set; any earlier views are cleared so only the splash view
        // remains.
        container.removeAllViews();
        //把SplashView 添加到ViewGroup中
        container.addView(view);
        //设置广告互动监听回调
        int interactionType = ad.getInteractionType();
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

                if (listener != null) {
                    listener.onAdClicked();
                }
                // For interaction types 3 and 2 the ad is finished 2000 ms after the click; other
                // types leave the splash to its own skip or time-over.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(interactionType == 3 || interactionType == 2){
                            listener.onFinish();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdSkip() {
                if (listener != null) {
                    listener.onSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });

    }

    @Override
    public void onTimeout() {
        if (listener != null) {
            // A timeout reaches the listener as the error message "timeOut".
            listener.onAdError("timeOut");
        }
    }


}
