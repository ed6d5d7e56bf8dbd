/*
 * A plain holder with public mutable fields and no checks; AdHelper reads timeout, where 0 or less
 * means its 5000 ms default.
 */
package com.renratec.admodule.ad;

import com.renratec.admodule.ad.config.AdSceneInfo;

/**
 * One approved ad request: the show-record store, the chosen scene and SDK, and the scene's show
 * time (s).
 */
public class AdRequest {
    public AdConfig adConfig;
    public AdSceneInfo sceneInfo;
    public int timeout;

    public AdRequest(AdConfig adConfig, AdSceneInfo sceneInfo, int timeout) {
        this.adConfig = adConfig;
        this.sceneInfo = sceneInfo;
        this.timeout = timeout;
    }
}
