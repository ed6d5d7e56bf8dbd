/*
 * Acts as the controller's overlay. attach hands it the ControlWrapper, which the tap listener
 * uses to toggle playback, and the player reports play states to onPlayStateChanged, which
 * switches the cover. The cover is looked up again on every state change rather than held, so it
 * follows whichever ImageView the page layout placed first.
 */
package com.renratec.with.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The overlay of one short-video page (its children come from the page layout: cover image,
 * nickname, text). As a control component of the video view it shows the cover (its first
 * ImageView child) until the video plays, and a tap pauses or resumes the video.
 */
public class TikTokView extends FrameLayout implements IControlComponent {
    private ControlWrapper controlWrapper;

    public TikTokView(@NonNull Context context) {
        this(context, null);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Until attach runs, controlWrapper is null and taps do nothing.
        setOnClickListener(v -> {
            if (controlWrapper != null) {
                controlWrapper.togglePlay();
            }
        });
    }

    @Nullable
    private ImageView coverView() {
        // Only direct children are searched, in child order, so an ImageView nested deeper is not
        // found.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageView) {
                return (ImageView) getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        // Returning itself means the controller adds this view as it stands, with the children
        // from the page layout.
        return this;
    }

    /**
     * Showing or hiding the controls does nothing here, so the overlay stays on screen either way.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        ImageView cover = coverView();
        if (cover == null) {
            return;
        }
        // Other states, such as preparing, buffering or paused, leave the cover as it is, so a
        // paused video keeps it hidden. Going back to idle shows it again for the next play.
        if (playState == VideoView.STATE_IDLE) {
            cover.setVisibility(VISIBLE);
        } else if (playState == VideoView.STATE_PLAYING) {
            cover.setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
