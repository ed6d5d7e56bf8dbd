// Replacement for SuperTextView's ShapeBuilder (com.allen.library, not served): builds a view's background shape
// (rectangle or oval, corner radii, fill, stroke, pressed colour), set up from XML attributes or in code and applied
// with into(view).
package com.allen.library.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import com.renratec.with.R;

/**
 * Builds one GradientDrawable from the attributes or setters, or, when the selector is on, a
 * StateListDrawable with a pressed and a normal GradientDrawable. The library's ShapeBuilder can
 * also draw gradient fills; this stub neither reads nor builds them.
 */
public class ShapeBuilder {
    private ShapeType shapeType = ShapeType.RECTANGLE;
    private float cornersRadius;
    private float cornersTopLeftRadius;
    private float cornersTopRightRadius;
    private float cornersBottomLeftRadius;
    private float cornersBottomRightRadius;
    private int solidColor;
    private int strokeColor;
    private int strokeWidth;
    private float strokeDashWidth;
    private float strokeDashGap;
    private boolean useSelector;
    private int selectorPressedColor;
    private int selectorNormalColor;

    /** Reads the shape attributes of [attrs] (attrs_stubs.xml, ShapeTextView). */
    public ShapeBuilder init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        shapeType = ShapeType.values()[Math.max(0, Math.min(3, a.getInt(R.styleable.ShapeTextView_shapeType, 0)))];
        cornersRadius = a.getDimension(R.styleable.ShapeTextView_shapeCornersRadius, 0);
        cornersTopLeftRadius = a.getDimension(R.styleable.ShapeTextView_shapeCornersTopLeftRadius, 0);
        cornersTopRightRadius = a.getDimension(R.styleable.ShapeTextView_shapeCornersTopRightRadius, 0);
        cornersBottomLeftRadius = a.getDimension(R.styleable.ShapeTextView_shapeCornersBottomLeftRadius, 0);
        cornersBottomRightRadius = a.getDimension(R.styleable.ShapeTextView_shapeCornersBottomRightRadius, 0);
        solidColor = a.getColor(R.styleable.ShapeTextView_shapeSolidColor, 0);
        strokeColor = a.getColor(R.styleable.ShapeTextView_shapeStrokeColor, 0);
        strokeWidth = a.getDimensionPixelSize(R.styleable.ShapeTextView_shapeStrokeWidth, 0);
        strokeDashWidth = a.getDimension(R.styleable.ShapeTextView_shapeStrokeDashWidth, 0);
        strokeDashGap = a.getDimension(R.styleable.ShapeTextView_shapeStrokeDashGap, 0);
        useSelector = a.getBoolean(R.styleable.ShapeTextView_shapeUseSelector, false);
        selectorPressedColor = a.getColor(R.styleable.ShapeTextView_shapeSelectorPressedColor, solidColor);
        selectorNormalColor = a.getColor(R.styleable.ShapeTextView_shapeSelectorNormalColor, solidColor);
        a.recycle();
        return this;
    }

    public ShapeBuilder setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        return this;
    }

    public ShapeBuilder setShapeCornersRadius(float radius) {
        this.cornersRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersTopLeftRadius(float radius) {
        this.cornersTopLeftRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersTopRightRadius(float radius) {
        this.cornersTopRightRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersBottomLeftRadius(float radius) {
        this.cornersBottomLeftRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersBottomRightRadius(float radius) {
        this.cornersBottomRightRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeSolidColor(int color) {
        this.solidColor = color;
        this.selectorNormalColor = color;
        return this;
    }

    public ShapeBuilder setShapeStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public ShapeBuilder setShapeStrokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    public ShapeBuilder setShapeStrokeDashWidth(float width) {
        this.strokeDashWidth = width;
        return this;
    }

    public ShapeBuilder setShapeStrokeDashGap(float gap) {
        this.strokeDashGap = gap;
        return this;
    }

    public ShapeBuilder setShapeUseSelector(boolean useSelector) {
        this.useSelector = useSelector;
        return this;
    }

    public ShapeBuilder setShapeSelectorPressedColor(int color) {
        this.selectorPressedColor = color;
        return this;
    }

    public ShapeBuilder setShapeSelectorNormalColor(int color) {
        this.selectorNormalColor = color;
        return this;
    }

    public int getShapeSolidColor() {
        return solidColor;
    }

    /** Sets the shape as [view]'s background. */
    public void into(View view) {
        view.setBackground(build());
    }

    public Drawable build() {
        if (!useSelector) {
            return shape(solidColor);
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape(selectorPressedColor));
        states.addState(new int[]{}, shape(selectorNormalColor));
        return states;
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shapeType.shape);
        if (cornersTopLeftRadius != 0 || cornersTopRightRadius != 0 || cornersBottomLeftRadius != 0
                || cornersBottomRightRadius != 0) {
            drawable.setCornerRadii(new float[]{cornersTopLeftRadius, cornersTopLeftRadius,
                    cornersTopRightRadius, cornersTopRightRadius, cornersBottomRightRadius, cornersBottomRightRadius,
                    cornersBottomLeftRadius, cornersBottomLeftRadius});
        } else {
            drawable.setCornerRadius(cornersRadius);
        }
        drawable.setColor(color);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
        }
        return drawable;
    }
}
