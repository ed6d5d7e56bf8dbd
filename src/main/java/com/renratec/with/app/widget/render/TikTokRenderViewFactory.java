/*
 * Hands the player a TextureRenderView that picks its scale type again every time the video size
 * is reported, going only by the video's orientation.
 */
package com.renratec.with.app.widget.render;

import android.content.Context;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Render views for the short-video list: a texture view that fills its box with portrait videos
 * (cropping their edges) and fits landscape ones in.
 */
public class TikTokRenderViewFactory extends xyz.doikki.videoplayer.render.RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context) {
            @Override
            public void setVideoSize(int videoWidth, int videoHeight) {
                super.setVideoSize(videoWidth, videoHeight);
                // Only strictly taller videos crop: 720x1280 gives centre crop, while 1280x720 and
                // a square 1080x1080 keep the default; super still receives every size before the
                // mode is set.
                setScaleType(videoHeight > videoWidth
                        ? VideoView.SCREEN_SCALE_CENTER_CROP : VideoView.SCREEN_SCALE_DEFAULT);
            }
        };
    }
}
