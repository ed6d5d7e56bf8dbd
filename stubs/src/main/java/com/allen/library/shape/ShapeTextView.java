// Replacement for SuperTextView's ShapeTextView (com.allen.library, not served): a text view whose background is the
// shape built from its XML attributes (attrs_stubs.xml: shapeType, shapeCornersRadius and the four corner radii,
// shapeSolidColor, shapeStrokeColor, shapeStrokeWidth, shapeStrokeDashWidth, shapeStrokeDashGap, shapeUseSelector,
// shapeSelectorPressedColor, shapeSelectorNormalColor); getShapeBuilder() changes it in code (then into(view)).
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import com.allen.library.helper.ShapeBuilder;

public class ShapeTextView extends AppCompatTextView {
    private final ShapeBuilder shapeBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shapeBuilder = new ShapeBuilder().init(context, attrs);
        shapeBuilder.into(this);
    }

    public ShapeBuilder getShapeBuilder() {
        return shapeBuilder;
    }
}
