package com.renratec.admodule.ad.feed;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * Receives the loaded native ads. GdtNativeLoader passes an empty list from onNoAD.
 */
public interface NativeAdsLoadedListener {
    void onNativeAdsLoaded(List<NativeUnifiedADData> nativeAdsManager);
}
