/*
 * Base drawable for loading animations. One endless linear ValueAnimator runs from 0 to 1 over
 * getDuration, stores the value and calls invalidateSelf so the host redraws. draw(Canvas) then
 * passes the shared paint and that stored fraction to the subclass's three-argument draw. start,
 * stop and isRunning act directly on the animator, and alpha and colour filter change the same
 * paint.
 */
package com.renratec.with.app.widget.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * An animated loading drawable: a repeating animation drives a fraction from 0 to 1, and the
 * subclass draws one frame for it.
 */
public abstract class Indicator extends Drawable implements Animatable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;

    public Indicator() {
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        // getDuration is called from this constructor, so a subclass override runs before the
        // subclass's own fields are set and must not depend on them.
        animator.setDuration(getDuration());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    /** Length of one animation cycle in milliseconds. */
    protected long getDuration() {
        return 1000;
    }

    /** Draws the frame at {@code fraction} (0..1) of the cycle inside the bounds. */
    protected abstract void draw(Canvas canvas, Paint paint, float fraction);

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint, fraction);
    }

    @Override
    public void start() {
        // Skipping start while already started keeps the cycle from jumping back to 0 each time
        // the host rechecks visibility.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
