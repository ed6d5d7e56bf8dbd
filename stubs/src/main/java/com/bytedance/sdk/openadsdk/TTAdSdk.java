// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTAdSdk: hands out the no-fill ad manager (stubs/).
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
