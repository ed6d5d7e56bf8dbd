package com.renratec.admodule.ad.feed2;

import android.app.Activity;
import android.content.Context;

import com.renratec.admodule.ad.AdConfig;
import com.renratec.admodule.ad.AdRequest;
import com.renratec.admodule.ad.AdStateListener;
import com.renratec.admodule.ad.callback.CallbackDispatcher;
import com.renratec.admodule.ad.config.AdSceneInfo;

public abstract class FeedAdBase {
    protected Context context;
    private AdRequest config;
    protected AdStateListener callback;

    /**
     * config must not be null, because its fields are read during construction.
     */
    public FeedAdBase(Activity context, AdRequest config) {
        this.context = context;
        this.config = config;
        AdConfig adConfig = config.adConfig;
        AdSceneInfo sceneInfo = config.sceneInfo;
        releaseResources();
    }


    /**
     * Only calls CallbackDispatcher.getInstance(), and only when config is non-null.
     */
    private void releaseResources() {
        if (config != null) {
            CallbackDispatcher.getInstance();
        }
    }
}
