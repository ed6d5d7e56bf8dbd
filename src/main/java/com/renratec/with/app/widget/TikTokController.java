/*
 * Relies entirely on the base controller and on the components added to it; the only behaviour set
 * here is skipping the mobile-network prompt.
 */
package com.renratec.with.app.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Video controller of the short-video pages. It has no layout of its own: the page's
 * {@link TikTokView} is added as its control component.
 */
public class TikTokController extends BaseVideoController {

    /**
     * Only the context constructor exists, so this controller is created in code rather than
     * inflated from XML.
     */
    public TikTokController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /** Short videos play on a mobile network without asking. */
    @Override
    public boolean showNetWarning() {
        return false;
    }
}
