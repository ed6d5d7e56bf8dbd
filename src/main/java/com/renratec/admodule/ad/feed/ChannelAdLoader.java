/*
 * Chooses a feed ad SDK from the request's ad source, starts a loader for it and returns the
 * loaded ads to a ChannelLoadListener on the UI thread. It registers itself as both the loader's
 * event listener and its loaded-list listener. The loader's no-argument events are thereby turned
 * into CallbackDispatcher calls that carry this request's scene info. load stores the
 * ChannelLoadListener before starting the loader, so results can reach it.
 */
package com.renratec.admodule.ad.feed;

import android.app.Activity;

import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.renratec.admodule.ad.AdRequest;
import com.renratec.admodule.ad.callback.AdCallback;
import com.renratec.admodule.ad.callback.CallbackDispatcher;
import com.renratec.admodule.ad.config.AdSceneInfo;

import java.util.List;

/**
 * Loads feed ads from the configured ad source
 */
public class ChannelAdLoader implements NativeAdsLoadedListener, ExpressAdsLoadedListener, FeedAdListener {
    private Activity activity;
    private AdCallback callback;
    private AdSceneInfo sceneInfo;
    private ChannelLoadListener listener;
    private AdRequest adConfig;

    public interface ChannelLoadListener {
        void onNativeLoaded(List<NativeUnifiedADData> dataList);

        void onExpressLoaded(List<TTNativeExpressAd> dataList);
    }

    public ChannelAdLoader(Activity context, AdRequest adConfig) {
        this.activity = context;
        this.adConfig = adConfig;
        this.sceneInfo = adConfig.sceneInfo;
        initCallback();
    }

    private void initCallback() {
        if (adConfig != null) {
            callback = CallbackDispatcher.getInstance();
        }
    }

    /**
     * The native path takes only a count; width and height are used by the express path alone.
     */
    private void loadGdt(int adCount) {
        GdtNativeLoader adLoader = new GdtNativeLoader(activity, adConfig);
        adLoader.setListener(this);
        adLoader.load(adCount, this);
    }

    private void loadTt(int adCount, int width, int height) {
        TtExpressLoader adLoader = new TtExpressLoader(activity, adConfig);
        adLoader.setListener(this);
        adLoader.load(adCount, width, height, this);
    }

    @Override
    public void onNativeAdsLoaded(List<NativeUnifiedADData> dataList) {
        // Delivery is posted to the UI thread, and the listener field is read when the task runs,
        // not when it is posted.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onNativeLoaded(dataList);

            }
        });
    }

    @Override
    public void onExpressAdsLoaded(List<TTNativeExpressAd> dataList) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onExpressLoaded(dataList);
                // On this path the dispatcher also receives a successful load result after the
                // list has been handed on.
                if (callback != null) callback.onAdLoadResult(sceneInfo, true, "");
            }
        });
    }

    public void load(int adCount, int width, int height, ChannelLoadListener listener) {
        this.listener = listener;
        String adSource = adConfig.sceneInfo.adSource;
        // Only "GDT_SDK" and "TT_SDK" start a loader; any other source does nothing and no
        // callback follows. A null source throws, as any switch on a null String does.
        switch (adSource) {
            case "GDT_SDK": {
                loadGdt(adCount);
                break;
            }
            case "TT_SDK": {
                loadTt(adCount, width, height);
                break;
            }
        }
    }

    @Override
    public void onAdShow() {
        if (callback != null) callback.onAdShow(sceneInfo);
    }

    @Override
    public void onAdClicked() {
        if (callback != null) callback.onAdClicked(sceneInfo);
    }

    @Override
    public void onAdError(String msg) {
        if (callback != null) callback.onAdLoadResult(sceneInfo, false, msg);
    }

    @Override
    public void onAdRequest() {
        if (callback != null) callback.onAdStart(sceneInfo);
    }
}
