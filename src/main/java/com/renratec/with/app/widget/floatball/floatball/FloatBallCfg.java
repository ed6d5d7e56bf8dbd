/*
 * Holds the settings a FloatBall reads whenever it is shown, dragged or released. All are fixed at
 * construction except autoNearby, which starts true and can be changed later. size is used as both
 * width and height in pixels.
 */
package com.renratec.with.app.widget.floatball.floatball;

import android.graphics.drawable.Drawable;

/**
 * Settings of a {@link com.renratec.with.app.widget.floatball.FloatBall}: its size, the lowest y
 * its bottom edge may reach, the icon shown at rest and the one shown while it is held, the side
 * it starts on, and how far below the vertical centre it starts.
 */
public class FloatBallCfg {
    public enum Gravity {
        LEFT_CENTER,
        RIGHT_CENTER
    }

    public final int size;
    /**
     * The ball's top is never set below yPos minus size, so its bottom edge stays at or above this
     * y.
     */
    public final int yPos;
    public final Drawable icon;
    public final Drawable icon2;
    public final Gravity gravity;
    public final int offset;
    public boolean autoNearby = true;

    public FloatBallCfg(int size, int yPos, Drawable icon, Drawable icon2, Gravity gravity, int offset) {
        this.size = size;
        this.yPos = yPos;
        this.icon = icon;
        this.icon2 = icon2;
        this.gravity = gravity;
        this.offset = offset;
    }

    /** Whether the ball moves to the nearer side edge after it is dragged. */
    public void setAutoNearby(boolean autoNearby) {
        this.autoNearby = autoNearby;
    }
}
