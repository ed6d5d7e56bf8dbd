/*
 * Returns the process-wide TTAdManager from TTAdSdk.getAdManager for callers that hold a context.
 */
package com.renratec.admodule.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Access to the Pangle (TT) ad manager.
 */
public class TtAdSdk {

    public static TTAdManager get(Context context) {
        return TTAdSdk.getAdManager();
    }
}
