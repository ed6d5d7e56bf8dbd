/*
 * Receives a loader's express ads; the list is empty when loading failed.
 */
package com.renratec.admodule.ad.feed;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public interface ExpressAdsLoadedListener {
    void onExpressAdsLoaded(List<TTNativeExpressAd> nativeAdsManager);
}
