/*
 * Hosts an Indicator drawable and registers itself as the drawable's callback, so the indicator's
 * invalidateSelf redraws this view. The indicator's bounds follow the view size minus padding.
 * updateAnimation runs it only while the view is both attached and shown, and stops it otherwise.
 * Attaching, detaching, visibility changes and swapping the indicator all go through that check.
 * The indicatorColor attribute is applied to every indicator set.
 */
package com.renratec.with.app.widget.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.renratec.with.R;

/**
 * View that shows an animated {@link Indicator}, running while the view is shown and attached.
 */
public class AVLoadingIndicatorView extends View {
    private Indicator indicator;
    private final int indicatorColor;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
        indicatorColor = array.getColor(R.styleable.AVLoadingIndicatorView_indicatorColor, 0xFFFFFFFF);
        array.recycle();
        setIndicator(new BallTrianglePathIndicator());
    }

    /**
     * Stops and unhooks the previous indicator so it no longer invalidates this view, then sizes
     * the new one to the padded area. Before the first layout, width and height are 0, and
     * onSizeChanged sets the real bounds later.
     */
    public void setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            this.indicator.stop();
            this.indicator.setCallback(null);
        }
        this.indicator = indicator;
        indicator.setColor(indicatorColor);
        indicator.setCallback(this);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        updateAnimation();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Without this match, View ignores invalidation requests from the indicator and new frames
        // never appear.
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching so the endless animator does not keep running for a view that
        // is no longer on screen.
        indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // The view constructor may report a visibility before the indicator is set.
        if (indicator == null) {
            return;
        }
        if (isAttachedToWindow() && isShown()) {
            indicator.start();
        } else {
            indicator.stop();
        }
    }
}
