/*
 * Loads native unified feed ads for the slot id and passes the result list to a
 * NativeAdsLoadedListener, or an empty list on failure. Events go to the inherited listener: a
 * request event when loading starts, an error on failure, and show and click events from each
 * loaded ad.
 */
package com.renratec.admodule.ad.feed;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.renratec.admodule.ad.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * gdt unify ad
 */
public class GdtNativeLoader extends BaseAdLoader implements NativeADUnifiedListener {
    private int adCount;
    private NativeAdsLoadedListener nativeListener;

    public GdtNativeLoader(Activity activity, AdRequest adConfig) {
        super(activity, adConfig);
    }

    /**
     * Builds a new ad object on each call with this loader as its load listener, requests adCount
     * ads and then reports the request; results arrive in onADLoaded or onNoAD.
     */
    public void loadAd() {
        LogUtils.i("test_init_native_ad:", "context:" + activity + "  adPosId:" + posId);
        NativeUnifiedAD unifiedAd = new NativeUnifiedAD(activity, posId, this);
        unifiedAd.setBrowserType(BrowserType.Inner);
        unifiedAd.loadData(adCount);
        unifiedAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        if (listener!=null)
            listener.onAdRequest();
    }

    /**
     * Both fields must be set before loadAd, which reads adCount and whose callbacks use
     * nativeListener.
     */
    public void load(int adCount, NativeAdsLoadedListener nativeListener) {
        this.adCount = adCount;
        this.nativeListener = nativeListener;
        loadAd();
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        LogUtils.i("test_feeds:", "onADLoaded ads：" + list.size());
        // An empty list is reported as an error and returns early; nativeListener gets the empty
        // list, as in onNoAD.
        if (list.isEmpty()) {
            if (listener!=null)
                listener.onAdError("list is null");
            if (nativeListener != null)
                nativeListener.onNativeAdsLoaded(list);
            return;
        }
        // The list is handed on before event listeners are attached to its ads.
        if (nativeListener != null) {
            nativeListener.onNativeAdsLoaded(list);
        }

        for (NativeUnifiedADData ad : list) {
            // Exposure and click map to onAdShow and onAdClicked; ad errors and status changes are
            // ignored.
            ad.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    if (listener!=null)
                        listener.onAdShow();
                }

                @Override
                public void onADClicked() {
                    if (listener!=null)
                        listener.onAdClicked();
                }

                @Override
                public void onADError(AdError adError) {

                }

                @Override
                public void onADStatusChanged() {

                }
            });
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.i("test_feeds:", "onNoAD ads：" + adError.getErrorMsg());
        // The error message goes to the event listener and an empty list to nativeListener, so the
        // caller gets a result on failure too.
        if (listener!=null)
            listener.onAdError(adError.getErrorMsg());
        if (nativeListener != null) {
            nativeListener.onNativeAdsLoaded(new ArrayList<>());
        }
    }

}
