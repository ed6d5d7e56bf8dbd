/*
 * Carries the identifiers of one ad scene: its type, the slot id, the provider's app id and the ad
 * source string that decides which SDK loads it. Gson maps JSON keys of the same names onto these
 * fields.
 */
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
     * sceneTypeDetail and adType are not kept.
     */
    public AdSceneInfo(String sceneType, String sceneTypeDetail, String appId, String sceneId, String adSource, String adType) {
        this.sceneType = sceneType;
        this.appId = appId;
        this.sceneId = sceneId;
        this.adSource = adSource;
    }
}
