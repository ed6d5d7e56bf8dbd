package com.renratec.admodule.ad;

/**
 * Where a shown ad is recorded, per scene.
 */
public abstract class AdConfig {

    public abstract void recordLastShowTime(String sceneName);

    public abstract void incrementShowCount(String sceneName);
}
