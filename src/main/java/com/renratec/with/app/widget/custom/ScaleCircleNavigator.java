/*
 * Keeps one blend value per circle in selection; the page callbacks set these values and onDraw
 * turns them into colour and radius, so the array length must always equal circleCount.
 * setCircleCount is the only place either one changes, and it marks the first circle as selected.
 * onMeasure and onDraw use the same row-width formula, so the row is drawn centred in whatever
 * size the parent grants. Size-related setters request layout as well as a redraw, while colour
 * setters only redraw.
 */
package com.renratec.with.app.widget.custom;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page dots for a MagicIndicator: a row of circles, the selected one larger and in the selected
 * colour. With follow-touch on, the change follows the page scroll; otherwise it jumps on
 * selection.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int circleCount;
    private int normalCircleColor = 0xFF9E9E9E;
    private int selectedCircleColor = 0xFF4CAF50;
    private int circleSpacing;
    private int maxRadius;
    private int minRadius;
    private boolean followTouch = true;
    /** Per circle: 0 drawn as normal, 1 drawn as selected. */
    private float[] selection = new float[0];

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Default radii are 4dp for the selected circle and 3dp for the others, with 8dp between
        // circles.
        maxRadius = (int) (4 * density);
        minRadius = (int) (3 * density);
        circleSpacing = (int) (8 * density);
    }

    public void setCircleCount(int count) {
        circleCount = count;
        selection = new float[count];
        if (count > 0) {
            selection[0] = 1f;
        }
        requestLayout();
        invalidate();
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setCircleSpacing(int spacing) {
        circleSpacing = spacing;
        requestLayout();
        invalidate();
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    /** Radius of the selected circle; the others are three quarters of it. */
    public void setMaxRadius(int radius) {
        maxRadius = radius;
        // Integer arithmetic rounds down, so a radius of 10 gives 7.
        minRadius = radius * 3 / 4;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each circle takes its largest diameter, with spacing only between circles: 5 circles of
        // radius 8 and spacing 16 give 80 plus 64, or 144 before padding. Zero circles give
        // padding alone.
        int width = circleCount * 2 * maxRadius + Math.max(0, circleCount - 1) * circleSpacing
                + getPaddingLeft() + getPaddingRight();
        int height = 2 * maxRadius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = circleCount * 2 * maxRadius + Math.max(0, circleCount - 1) * circleSpacing;
        // x starts at the first circle's centre, with the row centred horizontally.
        float x = (getWidth() - rowWidth) / 2f + maxRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            float t = selection[i];
            // ArgbEvaluator blends the two colours by t and returns a boxed Integer, hence the
            // cast.
            paint.setColor((Integer) argbEvaluator.evaluate(t, normalCircleColor, selectedCircleColor));
            canvas.drawCircle(x, y, minRadius + (maxRadius - minRadius) * t, paint);
            x += 2 * maxRadius + circleSpacing;
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!followTouch || circleCount == 0) {
            return;
        }
        // Clamping keeps the indexes valid if the pager reports a position beyond the circles. At
        // the last circle, next equals current and only the current circle shrinks.
        int current = Math.min(Math.max(position, 0), circleCount - 1);
        int next = Math.min(current + 1, circleCount - 1);
        for (int i = 0; i < circleCount; i++) {
            selection[i] = 0f;
        }
        // Example with 4 circles at position 1 and offset 0.25: selection becomes 0, 0.75, 0.25,
        // 0.
        selection[current] = 1f - positionOffset;
        if (next != current) {
            selection[next] = positionOffset;
        }
        invalidate();
    }

    public void onPageSelected(int position) {
        // An out-of-range position leaves the dots unchanged.
        if (position < 0 || position >= circleCount) {
            return;
        }
        for (int i = 0; i < circleCount; i++) {
            selection[i] = i == position ? 1f : 0f;
        }
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onAttachToMagicIndicator() {
    }

    public void onDetachFromMagicIndicator() {
    }

    /**
     * Only re-measures and redraws; the circle count changes through setCircleCount.
     */
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}
