// Replacement for SuperTextView's ShapeType (com.allen.library, not served).
package com.allen.library.helper;

import android.graphics.drawable.GradientDrawable;

public enum ShapeType {
    RECTANGLE(GradientDrawable.RECTANGLE),
    OVAL(GradientDrawable.OVAL),
    LINE(GradientDrawable.LINE),
    RING(GradientDrawable.RING);

    final int shape;

    ShapeType(int shape) {
        this.shape = shape;
    }
}
