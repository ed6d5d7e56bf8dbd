/*
 * Builds the event forwarding shared by feed-ad loaders: it keeps the context and request, and
 * turns the request's scene into an AdStateListener. That listener sends request, show, click and
 * error events to CallbackDispatcher. The constructor stores both fields and then builds the
 * listener, so callback is ready before a subclass constructor body runs. With a null config,
 * callback stays null and callers must check it.
 */
package com.renratec.admodule.ad.drawfeed;

import android.app.Activity;
import android.content.Context;

import com.renratec.admodule.ad.AdRequest;
import com.renratec.admodule.ad.AdStateListener;
import com.renratec.admodule.ad.callback.AdCallback;
import com.renratec.admodule.ad.callback.CallbackDispatcher;
import com.renratec.admodule.ad.config.AdSceneInfo;

public abstract class FeedAdBase {
    protected Context context;
    private AdRequest config;
    protected AdStateListener callback;

    /**
     * config must not be null.
     */
    public FeedAdBase(Activity context, AdRequest config) {
        this.context = context;
        this.config = config;
        // Must run after config is assigned, since initCallback reads it.
        initCallback();
    }


    /**
     * When config is non-null, the loader's events go to CallbackDispatcher, tagged with the
     * request's scene, as ChannelAdLoader's do.
     */
    private void initCallback() {
        if (config != null) {
            AdCallback dispatcher = CallbackDispatcher.getInstance();
            // Read once here, so every event carries the scene the request had when it was built.
            AdSceneInfo sceneInfo = config.sceneInfo;
            callback = new AdStateListener() {
                @Override
                public void onAdRequest() {
                    dispatcher.onAdStart(sceneInfo);
                }

                @Override
                public void onAdShow() {
                    dispatcher.onAdShow(sceneInfo);
                }

                @Override
                public void onAdClicked() {
                    dispatcher.onAdClicked(sceneInfo);
                }

                @Override
                public void onAdError(String msg) {
                    // Errors are reported as a failed load result.
                    dispatcher.onAdLoadResult(sceneInfo, false, msg);
                }
            };
        }
    }
}
