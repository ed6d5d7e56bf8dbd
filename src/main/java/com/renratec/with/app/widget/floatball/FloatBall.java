/*
 * Floats an image button over an activity by adding it straight to the window's decor view, then
 * turns raw touch events into tap, long-press, release and drag callbacks. A press records its
 * start point and queues the long-press runnable. Moving past the touch slop first makes the
 * gesture a drag and removes that runnable, while a long press that fires first blocks dragging.
 * The dragging and longPressed flags are shared by onTouchEvent and the runnable, and are cleared
 * on every down and every up or cancel.
 */
package com.renratec.with.app.widget.floatball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.renratec.with.app.widget.floatball.floatball.FloatBallCfg;

/**
 * Round button floating over an activity's window. A tap, a long press and its release, and a
 * drag are reported to the listener; while it is held after a long press it shows the second
 * icon.
 */
@SuppressLint("ViewConstructor")
public class FloatBall extends AppCompatImageView {

    public interface OnFloatBallClickListener {
        void onFloatBallTouch();

        void onFloatBallClick();

        /** After a long press; this ball has no player or item, so both arguments are 0. */
        void onFloatBallRelease(int playerId, int index);

        /** While dragged: the ball's position as a percentage of the window's width and height. */
        void onFloatBallMove(int percentX, int percentY);

        void onFloatBallLongPress();
    }

    private final Activity activity;
    private final FloatBallCfg cfg;
    private final int touchSlop;
    private OnFloatBallClickListener listener;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean longPressed;

    /**
     * Posted on each press and run on the UI thread after the system long-press timeout, unless a
     * drag, release or destroy removes it first. The held icon stays until release.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            setImageDrawable(cfg.icon2);
            if (listener != null) {
                listener.onFloatBallLongPress();
            }
        }
    };

    public FloatBall(Activity activity, FloatBallCfg cfg) {
        super(activity);
        this.activity = activity;
        this.cfg = cfg;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        setImageDrawable(cfg.icon);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        this.listener = listener;
    }

    /** Adds the ball over the activity's window at the configured side and height. */
    public void show() {
        // Returning early makes a second show harmless, since adding a view that already has a
        // parent would throw.
        if (getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(cfg.size, cfg.size));
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        // x is in screen pixels. RIGHT_CENTER puts the ball's right edge on the screen edge, e.g.
        // 1080 minus a size of 150 gives 930.
        setX(cfg.gravity == FloatBallCfg.Gravity.RIGHT_CENTER ? width - cfg.size : 0);
        // Starts centred on half the screen height, moved down by offset. With height 2000, offset
        // 100 and size 150, the top lands at 1025 before clamping.
        setY(clampY(height / 2f + cfg.offset - cfg.size / 2f));
    }

    /** Removes the ball from the window. */
    public void destroy() {
        removeCallbacks(longPress);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private float clampY(float y) {
        // Keeps the ball's bottom at or above cfg.yPos. If yPos is smaller than the size, the
        // upper bound goes negative and the result is 0.
        return Math.max(0, Math.min(y, cfg.yPos - cfg.size));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen based, so the deltas stay correct while the view
                // moves under the finger. The start position from getX and getY is what they are
                // added to.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                longPressed = false;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                if (listener != null) {
                    listener.onFloatBallTouch();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // The slop test runs only until one mode is chosen. Once a long press has fired,
                // the ball no longer moves for the rest of the gesture.
                if (!longPressed && !dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    removeCallbacks(longPress);
                }
                if (dragging) {
                    ViewGroup parent = (ViewGroup) getParent();
                    // Clamped so the whole ball stays inside the parent horizontally.
                    float x = Math.max(0, Math.min(downX + dx, parent.getWidth() - cfg.size));
                    setX(x);
                    setY(clampY(downY + dy));
                    if (listener != null) {
                        // Percentages use the top-left corner, so they stop short of 100. In a
                        // 1000 px wide parent with a 150 px ball, the rightmost x gives 85.
                        int percentX = parent.getWidth() == 0 ? 0 : (int) (getX() * 100 / parent.getWidth());
                        int percentY = parent.getHeight() == 0 ? 0 : (int) (getY() * 100 / parent.getHeight());
                        listener.onFloatBallMove(percentX, percentY);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                // The three outcomes exclude each other: a long press wins, then a drag, and only
                // a plain touch counts as a click.
                if (longPressed) {
                    setImageDrawable(cfg.icon);
                    if (listener != null) {
                        listener.onFloatBallRelease(0, 0);
                    }
                } else if (dragging) {
                    if (cfg.autoNearby) {
                        ViewGroup parent = (ViewGroup) getParent();
                        // Snaps to whichever half holds the ball's centre. A ball centred exactly
                        // on the middle goes left.
                        boolean right = getX() + cfg.size / 2f > parent.getWidth() / 2f;
                        setX(right ? parent.getWidth() - cfg.size : 0);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onFloatBallClick();
                }
                longPressed = false;
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
