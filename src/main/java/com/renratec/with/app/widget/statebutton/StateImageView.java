/*
 * Shows a background that switches between normal, pressed and disabled drawables by view state,
 * using a StateListDrawable. The constructor fills the four state sets and reuses a
 * StateListDrawable background if one is already set, or makes a new one. It then reads the three
 * drawables and a fade duration from XML attributes and hands them to setStateDrawables and
 * setAnimationDuration. Both setters work on the shared StateListDrawable, so it must exist before
 * either of them runs.
 */
package com.renratec.with.app.widget.statebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.appcompat.widget.AppCompatImageView;

import com.renratec.with.R;

public class StateImageView extends AppCompatImageView {
    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    private Drawable disabledDrawable;
    private StateListDrawable stateDrawable;
    private int animationDuration = 0;
    /**
     * Indexed by entry: 0 is pressed and enabled, 1 is enabled and focused, 2 is enabled, and 3 is
     * not enabled. The minus sign on state_enabled means that state must be absent.
     */
    private int[][] stateSets = new int[4][];

    public StateImageView(Context context) {
        this(context, null);
    }

    public StateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stateSets[0]= new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled};
        stateSets[1]= new int[] { android.R.attr.state_enabled, android.R.attr.state_focused};
        stateSets[3]= new int[] { -android.R.attr.state_enabled};
        stateSets[2]= new int[] { android.R.attr.state_enabled};
        Drawable background = getBackground();
        if (background != null&&background instanceof StateListDrawable) {
            stateDrawable = (StateListDrawable) background;
        } else {
            stateDrawable = new StateListDrawable();
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.StateImageView);
        normalDrawable = array.getDrawable(R.styleable.StateImageView_normalBackground);
        pressedDrawable = array.getDrawable(R.styleable.StateImageView_pressedBackground);
        disabledDrawable = array.getDrawable(R.styleable.StateImageView_unableBackground);
        setStateDrawables(normalDrawable, pressedDrawable, disabledDrawable);
        animationDuration = array.getInteger(R.styleable.StateImageView_animationDuration, animationDuration);
        setAnimationDuration(animationDuration);
        array.recycle();
    }

    /**
     * you can set custom drawables with this function,
     * pressedDrawable and disabledDrawable can be null
     */
    public void setStateDrawables(Drawable normal, Drawable pressed, Drawable disabled) {
        this.normalDrawable = normal;
        this.pressedDrawable = pressed;
        this.disabledDrawable = disabled;
        // StateListDrawable picks the first added entry whose state set matches, so the order here
        // decides precedence. An enabled, pressed view matches entry 0 before entry 2 and shows
        // the pressed drawable. A disabled view fails every set that needs state_enabled, so only
        // entry 3 can match.
        if(pressedDrawable!=null) {
            stateDrawable.addState(stateSets[0], pressedDrawable);
            stateDrawable.addState(stateSets[1], pressedDrawable);
        }
        if(disabledDrawable!=null)
            stateDrawable.addState(stateSets[3], disabledDrawable);
        if(normalDrawable!=null)
            stateDrawable.addState(stateSets[2], normalDrawable);
        setBackgroundDrawable(stateDrawable);
    }

    public void setAnimationDuration(@IntRange(from = 0) int animationDuration) {
        this.animationDuration = animationDuration;
        // Both fades use the same value in milliseconds. Zero, the default when the attribute is
        // missing, switches drawables without fading.
        stateDrawable.setEnterFadeDuration(animationDuration);
        stateDrawable.setExitFadeDuration(this.animationDuration);
    }
}
