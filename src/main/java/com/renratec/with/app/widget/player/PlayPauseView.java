/*
 * Draws a filled circle on the smaller dimension, topped by either two white pause bars or a white
 * play triangle depending on the playing flag. play and pause only set that flag and request a
 * redraw. The view is clickable, but taps do not change the flag here, so callers switch the state
 * themselves.
 */
package com.renratec.with.app.widget.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.renratec.with.R;

/**
 * Round play/pause button. While it shows "playing" it draws two pause bars; otherwise a play
 * triangle.
 */
public class PlayPauseView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PlayPauseView);
        circlePaint.setColor(array.getColor(R.styleable.PlayPauseView_buttonColor, 0xFFE91E63));
        array.recycle();
        iconPaint.setColor(0xFFFFFFFF);
        setClickable(true);
    }

    /** Whether the button shows the playing state (pause bars). */
    public boolean isPlaying() {
        return playing;
    }

    /** Switches to the paused state (play triangle). */
    public void pause() {
        playing = false;
        invalidate();
    }

    /** Switches to the playing state (pause bars). */
    public void play() {
        playing = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // The icon fits a square of side 0.8 times the radius. Radius 50 gives half 20 and bars 12
        // wide, spanning cx-20 to cx-8 and cx+8 to cx+20.
        float half = radius * 0.4f;
        if (playing) {
            float bar = half * 0.6f;
            canvas.drawRect(cx - half, cy - half, cx - half + bar, cy + half, iconPaint);
            canvas.drawRect(cx + half - bar, cy - half, cx + half, cy + half, iconPaint);
        } else {
            path.reset();
            // The triangle's flat side sits 0.7 of half left of centre while its tip reaches a
            // full half to the right.
            path.moveTo(cx - half * 0.7f, cy - half);
            path.lineTo(cx + half, cy);
            path.lineTo(cx - half * 0.7f, cy + half);
            path.close();
            canvas.drawPath(path, iconPaint);
        }
    }
}
