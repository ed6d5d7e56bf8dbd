/*
 * Builds one StateListDrawable from three rounded GradientDrawables that share the radius read
 * from XML, and keeps those drawables in fields so the colour setters recolour the live background
 * in place. The constructor reads the attributes, shapes and colours the drawables, then installs
 * the state list; each setter touches only its own drawable and asks for a redraw.
 */
package com.renratec.with.app.widget.statebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatButton;

import com.renratec.with.R;

/**
 * Button whose background is a rounded shape in one colour per state (normal, pressed,
 * disabled); the colours can be changed at run time.
 */
public class StateButton extends AppCompatButton {
    /**
     * These exact instances go into the state list below, so changing their colour changes the
     * shown background without rebuilding it.
     */
    private final GradientDrawable normalDrawable = new GradientDrawable();
    private final GradientDrawable pressedDrawable = new GradientDrawable();
    private final GradientDrawable unableDrawable = new GradientDrawable();

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StateButton);
        // Each colour falls back to its fixed default when the attribute is absent, as when the
        // one-argument constructor passes null attrs.
        int normal = array.getColor(R.styleable.StateButton_normalBackgroundColor, 0xFF2E7D32);
        int pressed = array.getColor(R.styleable.StateButton_pressedBackgroundColor, 0xFF1B5E20);
        int unable = array.getColor(R.styleable.StateButton_unableBackgroundColor, 0xFF9E9E9E);
        // A missing radius gives 0, which means square corners.
        float radius = array.getDimension(R.styleable.StateButton_buttonRadius, 0f);
        // Recycling must come after the last read, because the array may not be used afterwards.
        array.recycle();
        normalDrawable.setCornerRadius(radius);
        pressedDrawable.setCornerRadius(radius);
        unableDrawable.setCornerRadius(radius);
        setNormalBackgroundColor(normal);
        setPressedBackgroundColor(pressed);
        // The disabled colour is set only here; no method changes it later.
        unableDrawable.setColor(unable);
        // Pressed goes first, because an enabled pressed button also matches {enabled}.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        background.addState(new int[]{-android.R.attr.state_enabled}, unableDrawable);
        // The empty set matches every state, so it must stay last or it would hide the other two;
        // an enabled, unpressed button fails both earlier entries and falls through to it.
        background.addState(new int[]{}, normalDrawable);
        setBackground(background);
    }

    public void setNormalBackgroundColor(@ColorInt int color) {
        normalDrawable.setColor(color);
        invalidate();
    }

    public void setPressedBackgroundColor(@ColorInt int color) {
        pressedDrawable.setColor(color);
        invalidate();
    }
}
