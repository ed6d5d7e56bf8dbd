/*
 * Draws a round toggle whose look comes from one progress value between 0 and 1. onDraw always
 * paints the grey ring. Once progress is above 0, it grows a filled circle and fades in a tick in
 * step with that value. setChecked(boolean, boolean) is the single path for state changes: clicks
 * reach it through toggle with the fade on, while the Checkable setChecked jumps straight to the
 * end look. The listener is called at once from setChecked, before any fade has finished.
 */
package com.renratec.with.app.widget.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.renratec.with.R;

/**
 * Round check box: unchecked it is a grey ring, checked a filled circle with a white tick. The
 * change can fade in smoothly. A tap toggles it and tells the listener.
 */
public class SmoothCheckBox extends View implements Checkable {
    private static final long ANIMATION_MS = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();
    private final int checkedColor;
    private final int uncheckedColor;
    private boolean checked;
    /** 0 shows the unchecked look, 1 the checked one. */
    private float progress;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SmoothCheckBox);
        checkedColor = array.getColor(R.styleable.SmoothCheckBox_checkedColor, 0xFF4CAF50);
        uncheckedColor = array.getColor(R.styleable.SmoothCheckBox_uncheckedColor, 0xFFBDBDBD);
        array.recycle();
        setOnClickListener(v -> toggle());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    @Override
    public void toggle() {
        setChecked(!checked, true);
    }

    /** Sets the state, fading to it when {@code animate}; the listener hears only a change. */
    public void setChecked(boolean checked, boolean animate) {
        // Cancelling a running fade first lets the new one start from whatever progress it had
        // reached. A quick second tap then reverses smoothly instead of jumping.
        if (animator != null) {
            animator.cancel();
        }
        // Computed before the field is overwritten, so setting the current state again redraws but
        // does not call the listener.
        boolean changed = this.checked != checked;
        this.checked = checked;
        float target = checked ? 1f : 0f;
        if (animate) {
            // Starts from the current progress rather than 0 or 1. For example, if a check is
            // cancelled at 0.4, the uncheck fades from 0.4 to 0 over the full 300 ms.
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(ANIMATION_MS);
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
        if (changed && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 22 dp square. resolveSize keeps it within an AT_MOST limit and gives way to
        // an EXACTLY spec, so sizes set in the layout still win.
        int size = (int) (22 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Ring width scales with the view. A 60 px view gives radius 30 and a 5 px stroke, drawn
        // at radius 27.5 so its outer edge touches the bounds.
        float stroke = radius / 6f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(uncheckedColor);
        canvas.drawCircle(cx, cy, radius - stroke / 2f, paint);
        if (progress > 0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(checkedColor);
            // The fill grows outward from the centre with progress and reaches the outer edge at
            // 1, covering the ring.
            canvas.drawCircle(cx, cy, radius * progress, paint);
            tickPath.reset();
            // Tick points are fractions of the radius, so the tick keeps its shape at any view
            // size.
            tickPath.moveTo(cx - radius * 0.45f, cy);
            tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tickPath.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFFFFFFF);
            // Tick opacity follows progress, so it fades in together with the growing fill.
            paint.setAlpha((int) (255 * progress));
            canvas.drawPath(tickPath, paint);
            paint.setAlpha(255);
        }
    }
}
