package com.renratec.admodule.ad.callback;

import com.renratec.admodule.ad.config.AdSceneInfo;

/**
 * The ad callback
 */
public interface AdCallback {
    /**
     * 广告开始请求事件
     *
     * @param sceneInfo the scene info
     */
    void onAdStart(AdSceneInfo sceneInfo);

    /**
     * 广告加载事件
     *
     * @param sceneInfo the scene info
     */
    void onAdLoadResult(AdSceneInfo sceneInfo, boolean loaded, String msg);

    /**
     * 广告显示事件
     *
     * @param sceneInfo the scene info
     */
    void onAdShow(AdSceneInfo sceneInfo);

    /**
     * 广告关闭事件
     *
     * @param sceneInfo the scene info
     */
    void onAdClose(AdSceneInfo sceneInfo);

    /**
     * 广告点击事件
     *
     * @param sceneInfo the scene info
     */
    void onAdClicked(AdSceneInfo sceneInfo);
}
