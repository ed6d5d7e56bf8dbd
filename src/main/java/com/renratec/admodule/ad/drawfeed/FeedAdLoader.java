/*
 * Requests draw-feed express ads from the ad SDK for the scene id in its AdRequest and hands the
 * results to a FeedAdListener. configureAndLoad stores count, size and listener in fields that
 * loadAd reads, and the SDK answers through this object's onError or onNativeExpressAdLoad. The ad
 * list goes only to the listener, while request, error, show, click and render-failure events go
 * to the callback field held by the base class.
 */
package com.renratec.admodule.ad.drawfeed;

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

public class FeedAdLoader extends FeedAdBase implements TTAdNative.NativeExpressAdListener {
    private FeedAdListener listener;
    private String codeId;
    private int adCount, expressWidth, expressHeight;

    public FeedAdLoader(Activity context, AdRequest config) {
        super(context, config);
        // The scene id serves as the SDK code id for every request this loader makes.
        codeId = config.sceneInfo.sceneId;
    }


    /**
     * The fields must be set before loadAd runs, because it builds the slot from them.
     */
    public void configureAndLoad(int adCount, int expressWidth, int expressHeight, FeedAdListener listener) {
        this.adCount = adCount;
        this.listener = listener;
        this.expressWidth = expressWidth;
        this.expressHeight = expressHeight;
        loadAd();
    }

    /**
     * Reads the stored count and size. If it is called before configureAndLoad, it requests zero
     * ads at size zero and no listener hears the result.
     */
    public void loadAd() {

        TTAdSdk.getAdManager().createAdNative(context.getApplicationContext())
                .loadExpressDrawFeedAd(new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(expressWidth, expressHeight)
                        .setAdCount(adCount)
                        .build(), this);
        // Reported as soon as the request is handed over, whatever its outcome.
        if (callback != null) {
            callback.onAdRequest();
        }

    }

    @Override
    public void onError(int i, String s) {
        LogUtils.iTag("test_immersive_video:", "onError  i :" + i + "  msg:" + s);
        if (callback != null) {
            callback.onAdError(s);
        }
        // A failure still reaches the listener, as an empty list, so the listener has one path for
        // both outcomes.
        if (listener != null) {
            listener.onLoaded(new ArrayList<>());
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
        LogUtils.i("test_immersive_video:", "onDrawFeedAdLoad size:" + adList.size());
        // The listener receives the ads before they are rendered and before they get the
        // interaction listeners attached below.
        if (listener != null) {
            listener.onLoaded(adList);
            LogUtils.i("test_immersive_video:", "onRenderSuccess");
        }
        if (adList.isEmpty()) return;
        for (TTNativeExpressAd ad : adList) {
            ad.setCanInterruptVideoPlay(true);

            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (callback != null) {
                        callback.onAdClicked();
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (callback != null) {
                        callback.onAdShow();
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }


                // Render failures use the same onAdError path as load errors, so the callback
                // cannot tell the two apart.
                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (callback != null) {
                        callback.onAdError(msg);
                    }
                }
            });
            ad.render();
        }

    }
}
