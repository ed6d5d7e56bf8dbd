/*
 * Each draw rebuilds a rounded-rectangle path over the whole view, clips to it and lets the image
 * view draw inside. The path and rectangle objects are reused between draws. The corner radius
 * comes from the roundRadius attribute.
 */
package com.renratec.with.app.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.renratec.with.R;

/**
 * Image view that shows its image with rounded corners.
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float cornerRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Without the attribute the radius is 6dp, for example 18 pixels at density 3.
        cornerRadius = array.getDimension(R.styleable.RoundImageView_roundRadius,
                6 * getResources().getDisplayMetrics().density);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip covers the full view including padding, so the rounding applies to the view's
        // outer corners.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
