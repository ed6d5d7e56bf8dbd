/*
 * Turns the horizontal ViewPager vertical without changing its paging logic. The pager still
 * scrolls along x, touch events are rescaled so that vertical finger motion reads as horizontal,
 * and VerticalTransformer draws each page shifted onto the vertical axis. The constructor uses
 * reflection to swap the pager's private scroller for a DurationScroller, which
 * setCurrentItemWithDuration can force to a fixed time.
 */
package com.renratec.with.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager whose pages follow each other from top to bottom: a page transformer moves each page
 * from the horizontal track onto the vertical one, and touch events have their axes swapped.
 * setCurrentItemWithDuration scrolls to a page in a given time.
 */
public class VerticalViewPager extends ViewPager {
    private DurationScroller scroller;

    public VerticalViewPager(@NonNull Context context) {
        this(context, null);
    }

    public VerticalViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new VerticalTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
        // If either private field cannot be found or set, scroller stays null and
        // setCurrentItemWithDuration scrolls with the pager's own timing.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(context, (Interpolator) interpolatorField.get(null));
            field.set(this, scroller);
        } catch (ReflectiveOperationException e) {
            scroller = null;
        }
    }

    /**
     * Moves to {@code item}; a smooth move takes {@code durationMs} instead of the pager's own
     * distance-based time.
     */
    public void setCurrentItemWithDuration(int item, boolean smoothScroll, int durationMs) {
        // fixedDuration is set only around the setCurrentItem call, so later scrolls such as user
        // flings go back to the default time. A durationMs of zero or less also keeps the default.
        if (scroller != null) {
            scroller.fixedDuration = durationMs;
        }
        setCurrentItem(item, smoothScroll);
        if (scroller != null) {
            scroller.fixedDuration = 0;
        }
    }

    /** Maps a vertical gesture onto the horizontal axis the ViewPager reads, and back. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scaling rather than swapping raw values keeps the point inside the view: on a 1080x1920
        // view, y 960 maps to x 540 and x 540 maps to y 960.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the original coordinates, so children still see the
        // event unchanged when the pager declines to intercept.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            // Undo the horizontal offset and place the page one height per position instead.
            page.setTranslationX(page.getWidth() * -position);
            // For the next page, at position 1, the x shift of minus one width cancels its place
            // to the right, and the y shift of one height puts it just below the current page.
            page.setTranslationY(page.getHeight() * position);
        }
    }

    private static class DurationScroller extends Scroller {
        int fixedDuration;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // When fixedDuration is zero, the pager's own distance-based duration passes through
            // unchanged.
            super.startScroll(startX, startY, dx, dy, fixedDuration > 0 ? fixedDuration : duration);
        }
    }
}
