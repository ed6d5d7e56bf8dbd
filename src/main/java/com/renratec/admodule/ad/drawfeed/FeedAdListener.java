/*
 * Single callback receiving the express ads produced by one feed ad load.
 */
package com.renratec.admodule.ad.drawfeed;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public interface FeedAdListener {
    void onLoaded(List<TTNativeExpressAd> feedAds);
}
