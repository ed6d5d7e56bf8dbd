/*
 * Gson fills the private fields by reflection, and only getters expose them; keys absent from the
 * JSON leave false, 0 or null.
 */
package com.renratec.admodule.ad.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped root config. The JSON keys differ from the field names ("run" fills enabled), so
 * renaming a field leaves its SerializedName key unchanged.
 */
public class AdPolicyBean {

    @SerializedName("run")
    private boolean enabled;

    @SerializedName("version")
    private int version;

    @SerializedName("expire_time")
    private int expireTime;

    @SerializedName("fish_time")
    private int fishTime;

    @SerializedName("scene")
    private List<SceneConfig> scenes;

    public int getExpireTime() {
        return expireTime;
    }

    public int getFishTime() {
        return fishTime;
    }

    /**
     * Null when the JSON has no scene key.
     */
    public List<SceneConfig> getScenes() {
        return scenes;
    }

    public int getVersion() {
        return version;
    }

    /**
     * False when run is missing, as Gson leaves the default.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
