/*
 * Clips everything the layout draws, its own background included, to a path rebuilt on every size
 * change. With roundAsCircle set the path is a circle on the smaller side; otherwise it is a
 * rounded rectangle over the full bounds. The corner radius falls back to 8 dp when the
 * roundCorner attribute is absent.
 */
package com.renratec.with.app.widget.custom.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.renratec.with.R;

/**
 * Relative layout whose background and children are cut to a rounded rectangle, or to a circle
 * when roundAsCircle is set.
 */
public class RCRelativeLayout extends RelativeLayout {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float cornerRadius;
    private final boolean roundAsCircle;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RCRelativeLayout);
        cornerRadius = array.getDimension(R.styleable.RCRelativeLayout_roundCorner,
                8 * getResources().getDisplayMetrics().density);
        roundAsCircle = array.getBoolean(R.styleable.RCRelativeLayout_roundAsCircle, false);
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        bounds.set(0, 0, w, h);
        if (roundAsCircle) {
            // The circle's diameter is the smaller side. A 200 by 100 view clips to a 100 px
            // circle centred at (100, 50), leaving both ends outside.
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Overriding draw rather than dispatchDraw puts the clip in place before the background is
        // painted. save and restore keep the clip from reaching anything drawn after this view.
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
