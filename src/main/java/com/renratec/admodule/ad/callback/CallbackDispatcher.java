/*
 * Relays each ad lifecycle event (start, load result, show, close, click) to a single listener
 * through one process-wide instance. When listener is null, every event is dropped silently.
 */
package com.renratec.admodule.ad.callback;

import com.renratec.admodule.ad.config.AdSceneInfo;

/**
 * Forwards ad callbacks to the registered listener
 */
public class CallbackDispatcher implements AdCallback {

    // 单例
    private static CallbackDispatcher instance;
    // 广告回调
    private AdCallback listener;

    private CallbackDispatcher() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return
     * that same object.
     */
    public static synchronized CallbackDispatcher getInstance() {
        if (instance == null) {
            instance = new CallbackDispatcher();
        }
        return instance;
    }

    /**
     * 广告席位开始加载事件
     */
    public void onAdStart(AdSceneInfo sceneInfo) {
        // The null check makes each forwarding method do nothing while no listener is present,
        // instead of throwing.
        if (listener != null) {
            listener.onAdStart(sceneInfo);
        }
    }

    /**
     * 广告加载事件
     */
    @Override
    public void onAdLoadResult(AdSceneInfo sceneInfo, boolean loaded, String msg) {
        if (listener != null) {
            listener.onAdLoadResult(sceneInfo, loaded, msg);
        }
    }

    /**
     * 广告显示事件。
     */
    @Override
    public void onAdShow(AdSceneInfo sceneInfo) {
        if (listener != null) {
            listener.onAdShow(sceneInfo);
        }
    }

    /**
     * 广告关闭事件
     */
    @Override
    public void onAdClose(AdSceneInfo sceneInfo) {
        if (listener != null) {
            listener.onAdClose(sceneInfo);
        }
    }

    /**
     * 广告点击事件
     */
    @Override
    public void onAdClicked(AdSceneInfo sceneInfo) {
        if (listener != null) {
            listener.onAdClicked(sceneInfo);
        }
    }
}
