// Replacement for ShadowLayout (com.lihang, not served): a frame that draws a rounded background with a shadow around
// its content, and in selected (or pressed) mode switches to its second background.
// XML attributes (attrs_stubs.xml): hl_cornerRadius, hl_shadowLimit, hl_shadowColor, hl_dx, hl_dy, hl_shadowHidden,
// hl_layoutBackground, hl_layoutBackground_true (colours), hl_strokeColor, hl_strokeWidth,
// hl_shapeMode (pressed | selected).
package com.lihang;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.renratec.with.R;

public class ShadowLayout extends FrameLayout {
    public static final int MODE_PRESSED = 1;
    public static final int MODE_SELECTED = 2;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float cornerRadius;
    private float shadowLimit;
    private int shadowColor;
    private float dx;
    private float dy;
    private boolean shadowHidden;
    private int layoutBackground;
    private int layoutBackgroundTrue;
    private int strokeColor;
    private float strokeWidth;
    private int shapeMode;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout, defStyleAttr, 0);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = a.getDimension(R.styleable.ShadowLayout_hl_cornerRadius, 8 * density);
        shadowLimit = a.getDimension(R.styleable.ShadowLayout_hl_shadowLimit, 5 * density);
        shadowColor = a.getColor(R.styleable.ShadowLayout_hl_shadowColor, 0x2A000000);
        dx = a.getDimension(R.styleable.ShadowLayout_hl_dx, 0);
        dy = a.getDimension(R.styleable.ShadowLayout_hl_dy, 0);
        shadowHidden = a.getBoolean(R.styleable.ShadowLayout_hl_shadowHidden, false);
        // In this stub hl_layoutBackground is read only as a colour, with white as the default.
        // ShadowLayout's own hl_layoutBackground also accepts a drawable as the background.
        layoutBackground = a.getColor(R.styleable.ShadowLayout_hl_layoutBackground, Color.WHITE);
        layoutBackgroundTrue = a.getColor(R.styleable.ShadowLayout_hl_layoutBackground_true, layoutBackground);
        strokeColor = a.getColor(R.styleable.ShadowLayout_hl_strokeColor, Color.TRANSPARENT);
        strokeWidth = a.getDimension(R.styleable.ShadowLayout_hl_strokeWidth, 0);
        shapeMode = a.getInt(R.styleable.ShadowLayout_hl_shapeMode, MODE_PRESSED);
        a.recycle();
        backgroundPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        updatePadding();
    }

    /** Keeps the content inside the shadow. */
    private void updatePadding() {
        int limit = shadowHidden ? 0 : (int) shadowLimit;
        setPadding(limit + (int) Math.max(0, -dx), limit + (int) Math.max(0, -dy),
                limit + (int) Math.max(0, dx), limit + (int) Math.max(0, dy));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int limit = shadowHidden ? 0 : (int) shadowLimit;
        rect.set(limit, limit, getWidth() - limit, getHeight() - limit);
        boolean active = shapeMode == MODE_SELECTED ? isSelected() : isPressed();
        backgroundPaint.setColor(active ? layoutBackgroundTrue : layoutBackground);
        if (shadowHidden) {
            backgroundPaint.clearShadowLayer();
        } else {
            backgroundPaint.setShadowLayer(shadowLimit, dx, dy, shadowColor);
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
        if (strokeWidth > 0) {
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    public void setShadowHidden(boolean hidden) {
        shadowHidden = hidden;
        updatePadding();
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setLayoutBackground(int color) {
        layoutBackground = color;
        invalidate();
    }

    public void setLayoutBackgroundTrue(int color) {
        layoutBackgroundTrue = color;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }
}
