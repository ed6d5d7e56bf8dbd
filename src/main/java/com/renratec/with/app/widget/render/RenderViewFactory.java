/*
 * Hands the player a new, unmodified TextureRenderView each time it needs a surface; no scale type
 * is set here.
 */
package com.renratec.with.app.widget.render;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Render views for the full-screen video pager: a texture view that fits the whole video in.
 */
public class RenderViewFactory extends xyz.doikki.videoplayer.render.RenderViewFactory {

    /**
     * Each call builds a new factory, which holds no state.
     */
    public static RenderViewFactory create() {
        return new RenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context);
    }
}
