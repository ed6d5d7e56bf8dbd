// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTAdManager: creates loaders that never fill (stubs/).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
