// Replacement for MarqueeView (com.gongwen.marqueen, not served): a ViewFlipper that shows its factory's item views one
// after another, each sliding in from below (startFlipping(); android:flipInterval sets the pause).
// XML attribute (attrs_stubs.xml): marqueeAnimDuration (ms, default 1000).
package com.gongwen.marqueen;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;
import com.renratec.with.R;

/**
 * Flips the factory's item views with fixed animations: each slides in from below and out upwards,
 * and marqueeAnimDuration sets only how long the slides take. The library's MarqueeView also
 * accepts custom in and out animations. This stub has no way to set them, since its
 * setInAndOutAnim takes only a duration.
 */
public class MarqueeView<T extends View, E> extends ViewFlipper {
    protected MarqueeFactory<T, E> factory;
    private int animDuration = 1000;
    private OnItemClickListener<T, E> onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        animDuration = a.getInt(R.styleable.MarqueeView_marqueeAnimDuration, animDuration);
        a.recycle();
        setInAndOutAnim(animDuration);
    }

    /** Sets the in (from below) and out (upwards) slides with the given duration. */
    public void setInAndOutAnim(int duration) {
        animDuration = duration;
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(duration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(duration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        this.factory = factory;
        factory.attachedToMarqueeView(this);
        refreshChildViews();
    }

    public MarqueeFactory<T, E> getMarqueeFactory() {
        return factory;
    }

    void refreshChildViews() {
        boolean flipping = isFlipping();
        stopFlipping();
        removeAllViews();
        if (factory == null) {
            return;
        }
        java.util.List<T> views = factory.getMarqueeViews();
        for (int i = 0; i < views.size(); i++) {
            final T view = views.get(i);
            final int position = i;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(view, factory.getData().get(position), position);
                    }
                }
            });
            onItemViewAdded(view);
            addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        }
        if (flipping) {
            startFlipping();
        }
    }

    /** Lets a subclass style an item view as it is added. */
    protected void onItemViewAdded(T view) {
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<V extends View, E> {
        void onItemClickListener(V view, E data, int position);
    }
}
