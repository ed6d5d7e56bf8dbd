/*
 * setWebProgress clamps the value, shows the view and asks for a redraw. onDraw then fills a
 * rectangle from the left edge in proportion to progress, and hide removes the view from layout
 * and resets progress. The bar colour comes from the progressColor attribute, with a built-in
 * default.
 */
package com.renratec.with.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renratec.with.R;

/**
 * Thin bar across the top of a web page showing its load progress (0 to 100).
 */
public class WebProgress extends View {
    private final Paint paint = new Paint();
    private int progress;

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WebProgress);
        paint.setColor(array.getColor(R.styleable.WebProgress_progressColor, 0xFF2196F3));
        array.recycle();
    }

    /** Shows the bar at {@code progress} percent. */
    public void setWebProgress(int progress) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        setVisibility(VISIBLE);
        invalidate();
    }

    /** Hides the bar once the page has loaded. */
    public void hide() {
        setVisibility(GONE);
        progress = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent fixes the height, the bar is 3dp tall, for example 6 pixels at density
        // 2.
        int defaultHeight = (int) (3 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: at 1080 pixels wide and 45 percent, the bar fills 0 to 486 pixels; dividing by
        // a float keeps fractional pixels.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
