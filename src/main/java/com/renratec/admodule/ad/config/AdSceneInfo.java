package com.renratec.admodule.ad.config;

import com.google.gson.annotations.SerializedName;

/**
 * Ad scene info
 */

public class AdSceneInfo {
    //场景类型
    @SerializedName("sceneType")
    public String sceneType;
    //场景id
    @SerializedName("sceneId")
    public String sceneId;
    //广告商项目id
    @SerializedName("appId")
    public String appId;
    //广告源（广告商ということ）
    @SerializedName("adSource")
    public String adSource;

    /**
     * Fields are filled by position: the first argument becomes sceneType, the third appId, the
     * fourth sceneId and the fifth adSource.
     */
    public AdSceneInfo(String mAppId, String mSceneType, String mAppSource, String mSceneId, String mAdSource, String adType2) {
        this.sceneType = mAppId;
        this.appId = mAppSource;
        this.sceneId = mSceneId;
        this.adSource = mAdSource;
    }
}
