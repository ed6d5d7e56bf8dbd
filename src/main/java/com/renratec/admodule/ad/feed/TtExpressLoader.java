package com.renratec.admodule.ad.feed;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.renratec.admodule.ad.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * csj express ad
 */
public class TtExpressLoader extends BaseAdLoader implements TTAdNative.NativeExpressAdListener {
    private ExpressAdsLoadedListener expressListener;
    private int adCount;
    /**
     * These defaults apply only if loadAd is called directly, because load() overwrites both. A
     * height of 0 is passed unchanged to setExpressViewAcceptedSize.
     */
    private int width = 360;
    private int height = 0;

    public TtExpressLoader(Activity activity, AdRequest adConfig) {
        super(activity, adConfig);
    }

    /**
     * The interaction listener is attached before render() is called, and both happen before
     * expressListener receives the ad.
     */
    private void bindAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (listener != null)
                    listener.onAdClicked();
            }

            @Override
            public void onAdShow(View view, int i) {
                if (listener != null)
                    listener.onAdShow();
            }

            // Render success and failure are not forwarded to either listener.
            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
            }
        });
        ad.render();
    }

    /**
     * Call this through load(), which sets adCount and the size first. Before that, adCount is 0.
     */
    public void loadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId) // 广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height) // 期望视图的宽高
                .setAdCount(adCount) // 请求的广告数量
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        ttAdNative.loadNativeExpressAd(adSlot, this);
        if (listener!=null) listener.onAdRequest();
    }

    public void load(int adCount, int width, int height, ExpressAdsLoadedListener nativeAdsLoadedListener) {
        this.adCount = adCount;
        this.expressListener = nativeAdsLoadedListener;
        this.width = width;
        this.height = height;
        loadAd();
    }

    /**
     * Reports the error to listener and an empty list to expressListener, so its caller still
     * gets a result on failure.
     */
    @Override
    public void onError(int i, String s) {
        LogUtils.i("test_feeds:", "onError ads：code:" + i + "error msg:" + s);
        if (listener!=null)
            listener.onAdError(s);
        if (expressListener != null) {
            expressListener.onExpressAdsLoaded(new ArrayList<>());
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        LogUtils.i("test_feeds:", "onFeedAdLoad ads：" + list.size());
        // An empty list reports an error, and expressListener gets the empty list as on onError.
        if (list.isEmpty()) {
            if (this.listener!=null)
                this.listener.onAdError("list is null");
            if (expressListener != null)
                expressListener.onExpressAdsLoaded(list);
            return;
        }
        // Every ad is bound and rendered before expressListener receives the list.
        for (TTNativeExpressAd ad : list) {
            bindAd(ad);
        }
        if (expressListener != null) {
            expressListener.onExpressAdsLoaded(list);
        }
    }
}
