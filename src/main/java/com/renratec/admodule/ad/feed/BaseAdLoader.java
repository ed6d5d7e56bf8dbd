/*
 * Shared state for feed loaders: the activity, the slot id taken from the request's scene id, and
 * the listener that gets request, show, click and error events.
 */
package com.renratec.admodule.ad.feed;

import android.app.Activity;

import com.renratec.admodule.ad.AdRequest;

/**
 * base feeds
 */
public abstract class BaseAdLoader {
    public FeedAdListener listener;
    public String posId;
    public Activity activity;

    public BaseAdLoader(Activity activity, AdRequest adConfig) {
        this.activity = activity;
        this.posId = adConfig.sceneInfo.sceneId;
    }

    //set callback
    public void setListener(FeedAdListener listener) {
        this.listener = listener;
    }
}
