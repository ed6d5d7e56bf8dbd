/*
 * Shows a splash ad as an overlay on the activity's content view and relays its progress to the
 * app. The constructor takes the source, scene id and timeout from an AdRequest and creates an
 * AdHelper; show then inflates the overlay, attaches it, starts the provider-specific ad and
 * starts the helper. Provider callbacks arrive through eventListener, which either marks the ad as
 * shown, reporting success and cancelling the helper, or removes the overlay on skip, finish or
 * failure. Status goes to the shared CallbackDispatcher and visibility changes to an optional
 * SplashVisibilityListener.
 */
package com.renratec.admodule.ad.splash;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.LogUtils;
import com.renratec.with.R;
import com.renratec.admodule.ad.AdConfig;
import com.renratec.admodule.ad.AdHelper;
import com.renratec.admodule.ad.AdNumberUtils;
import com.renratec.admodule.ad.AdRequest;
import com.renratec.admodule.ad.CountDownProgressView;
import com.renratec.admodule.ad.callback.AdCallback;
import com.renratec.admodule.ad.callback.CallbackDispatcher;
import com.renratec.admodule.ad.config.AdSceneInfo;

import java.lang.ref.WeakReference;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

/**
 * Description: Splash Manager
 */
@RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
public class SplashAdManager implements AdHelper.AdHelperListener {
    private CountDownProgressView countDownView;
    private ViewGroup adContainer;
    /**
     * Fallback of 5000 ms; the constructor replaces it with the request's parsed timeout.
     */
    private static int defaultTimeout = 5000;
    private int timeout = defaultTimeout;
    private AdHelper adHelper;
    private AdCallback statusCallback;
    private ViewGroup contentView;
    private ViewGroup fullContainer;
    private String codeId;
    private String adSource;
    private ViewGroup iconContainer;
    private Activity activity;
    private FrameLayout bottomWrapper;
    private ViewGroup rootContent;
    private AdConfig adConfig;
    private AdSceneInfo adItem;
    private AdRequest adRequest;
    private SplashVisibilityListener visibilityListener;

    /**
     * Single listener handed to whichever provider ad runs; it maps each provider event onto this
     * manager.
     */
    private SplashEventListener eventListener = new SplashEventListener() {

        @Override
        public void onAdClicked() {
            SplashAdManager.this.onAdClicked();
        }

        @Override
        public void onAdError(String msg) {
            LogUtils.iTag("test_adSplash","onAdReqFail" + msg);
            // Provider errors and timeouts follow the same path as the helper's failure.
            onAdLoadFail(msg);
        }

        @Override
        public void onAdRequest() {
            if (statusCallback != null) {
                statusCallback.onAdStart(adItem);
            }
        }

        @Override
        public void onSkip() {
            if (statusCallback != null) {
                statusCallback.onAdClose(adItem);
            }
            LogUtils.iTag("test_adSplash","onClickClose");
            // GDT follows a skip with onFinish, which dismisses the splash
            if (!"GDT_SDK".equals(adSource)) {
                dismissSplash();
            }

        }

        @Override
        public void onFinish() {
            dismissSplash();
        }

        // Countdown ticks are ignored here.
        @Override
        public void onCountdown(long millisUntilFinished) {

        }

        @Override
        public void onAdShow() {
            // Showing counts as the successful load, so the helper is cancelled before the show is
            // reported.
            onAdReceived();
            if (statusCallback != null) {
                statusCallback.onAdShow(adItem);
            }
        }
    };

    public SplashAdManager(Activity activity, AdRequest adParam) {
        this.activity = new WeakReference<>(activity).get();
        this.adConfig = adParam.adConfig;
        // The request's timeout is parsed and narrowed to int; only showGdtAd passes it on.
        this.timeout = (int) AdNumberUtils.parse(adParam.timeout);
        this.adRequest = adParam;
        adSource = adParam.sceneInfo.adSource;
        codeId = adParam.sceneInfo.sceneId;
        adItem = adParam.sceneInfo;
        // The helper must exist before show, which starts it, and before any callback cancels it.
        initAdHelper();
    }

    private void onAdClicked() {
        // A click notifies the visibility listener with onShow before the status callback hears of
        // it.
        if (visibilityListener != null) {
            visibilityListener.onShow();
        }
        if (statusCallback != null) {
            statusCallback.onAdClicked(adItem);
        }
    }

    /**
     * A failed load or the helper's timeout: the overlay is removed first; then the helper is
     * cancelled and the failure reported.
     */
    @Override
    public void onAdLoadFail(String msg) {
        LogUtils.iTag("test_splash", "adLoadFail　");
        dismissSplash();
        // adHelper is always set by the constructor, so it can be cancelled here without a check.
        adHelper.cancel();
        if (statusCallback != null) {
            statusCallback.onAdLoadResult(adItem, false, msg);
        }
    }

    private void onAdReceived() {
        LogUtils.iTag("test_splash", "adReceive　");
        adHelper.cancel();
        // countDownView and bottomWrapper are assigned in show, so this needs show to have run
        // first.
        countDownView.setVisibility(View.GONE);
        bottomWrapper.setVisibility(View.VISIBLE);

        // Show count and last show time are kept per scene type, here the scene type of this
        // request.
        if (adConfig != null && adRequest != null) {
            String sceneType = adRequest.sceneInfo.sceneType;
            adConfig.incrementShowCount(sceneType);
            adConfig.recordLastShowTime(sceneType);
        }

        if (statusCallback != null) {
            statusCallback.onAdLoadResult(adItem, true, "");
        }
    }

    private void dismissSplash() {
        if (visibilityListener != null) {
            visibilityListener.onHide();
        }
         // Removal waits 50 ms on a Handler bound to the calling thread's looper, after onHide has
         // already been sent.
         new Handler().postDelayed(new Runnable() {

             @Override
             public void run() {
                 rootContent.removeView(contentView);
             }
         },50);
    }

    private void initAdHelper() {
        if (adHelper == null) {
            // AdHelper gets this manager as its listener, so its failure reports come back through
            // onAdLoadFail.
            adHelper = new AdHelper(this, adRequest, activity );
        }

        if (adRequest != null) {
            statusCallback = CallbackDispatcher.getInstance();
        }
    }


    private void showGdtAd() {
        iconContainer.setVisibility(View.VISIBLE);
        fullContainer.setVisibility(View.GONE);
        // INVISIBLE keeps the countdown's space in the layout until onAdReceived sets it to GONE.
        countDownView.setVisibility(View.INVISIBLE);
        AbstractSplashAd splashAd = new GdtSplashAd(activity);
        splashAd.setContainer(adContainer);
        // Passing the countdown view lets its full progress or a tap end the ad through
        // AbstractSplashAd.finish.
        splashAd.setAdView(countDownView);
        splashAd.setTimeout(timeout);
        splashAd.setCodeId(codeId);
        splashAd.setListener(eventListener);
        splashAd.load();
    }

    private void showTtAd() {
        iconContainer.setVisibility(View.VISIBLE);
        fullContainer.setVisibility(View.GONE);
        countDownView.setVisibility(View.INVISIBLE);
        // The TT ad gets no ad view, so no countdown listeners are attached, and no timeout.
        AbstractSplashAd splashAd = new TtSplashAd(activity);
        splashAd.setContainer(adContainer);
        splashAd.setListener(eventListener);
        splashAd.setCodeId(codeId);
        splashAd.load();

    }

    private void attachToRoot() {
        // dismissSplash later removes the overlay from this same parent.
        rootContent.addView(contentView);
    }

    public SplashAdManager setVisibilityListener(SplashVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
        return this;
    }

    public void show() {
        // Inflated with a null parent, so it has no layout params until attachToRoot adds it.
        contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ad_splash_dialog_content_layout, null);
        adContainer = contentView.findViewById(R.id.container);
        countDownView = contentView.findViewById(R.id.countdown_progress);
        bottomWrapper = contentView.findViewById(R.id.wrapper_bottom);
        countDownView.bringToFront();
        ScreenUtils.getScreenSize(activity);
        fullContainer = contentView.findViewById(R.id.vg_ad_container_full);
        iconContainer = contentView.findViewById(R.id.vg_ad_container_with_elf_bottom_icon);
        rootContent = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // Countdown is sized 42 x 20 dp and pinned to the top right with a 10 dp top and 15 dp
        // right margin.
        int width =AutoSizeUtils.dp2px(activity, 42);
        int height = AutoSizeUtils.dp2px(activity,20);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        params.height = height;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int verticalMargin = AutoSizeUtils.dp2px(activity,10);
        int horizontalMargin = AutoSizeUtils.dp2px(activity,15);
        params.setMargins(0,verticalMargin,horizontalMargin, 0);
        countDownView.setLayoutParams(params);

        LogUtils.iTag("test_splash_ad", "adSource:" + adSource);
        // Only the two known sources attach the overlay; any other value just runs dismissSplash,
        // which sends onHide and schedules the removal of a view never added.
        switch (adSource) {
            case "TT_SDK":
                attachToRoot();
                showTtAd();
                break;
            case "GDT_SDK":
                attachToRoot();
                showGdtAd();
                break;
            default:
                dismissSplash();
        }
        // The helper starts for every source, after the provider load has been issued.
        adHelper.start();
    }
}
