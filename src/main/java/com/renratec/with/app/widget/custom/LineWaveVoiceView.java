/*
 * startWave posts a self-repeating frame task that advances the phase and redraws every 40 ms.
 * This continues until stopWave clears the flag and removes the pending task. onDraw reads the
 * flag and the phase to size the bars. The bar colour comes from the waveColor attribute, with a
 * built-in default.
 */
package com.renratec.with.app.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renratec.with.R;

/**
 * A row of vertical bars, centred on the middle line. While the wave runs, the bar heights follow
 * a sine wave that moves along the row; stopped, the bars lie flat.
 */
public class LineWaveVoiceView extends View {
    private static final int BAR_COUNT = 15;
    private static final long FRAME_MS = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean waving;
    private float phase;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Adding 0.3 per 40 ms frame moves the wave at 7.5 radians a second.
            phase += 0.3f;
            invalidate();
            // Checking the flag here ends the chain after stopWave, even if a frame was already
            // running.
            if (waving) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineWaveVoiceView);
        paint.setColor(array.getColor(R.styleable.LineWaveVoiceView_waveColor, 0xFF4CAF50));
        array.recycle();
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startWave() {
        // The guard keeps a second call from starting a second frame chain, which would double the
        // speed.
        if (!waving) {
            waving = true;
            post(nextFrame);
        }
    }

    public void stopWave() {
        waving = false;
        removeCallbacks(nextFrame);
        // One last redraw draws the bars flat.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps posted frames from running after the view leaves the window.
        stopWave();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar owns an equal slot and is drawn at the slot's middle, with half the slot as
        // stroke. Width 300 gives slots of 20 and a stroke of 10, with bars at x 10, 30 and so on
        // up to 290.
        float step = getWidth() / (float) BAR_COUNT;
        float centerY = getHeight() / 2f;
        paint.setStrokeWidth(step / 2f);
        for (int i = 0; i < BAR_COUNT; i++) {
            // Neighbouring bars are half a radian apart on the sine, and the absolute value keeps
            // their heights between 0 and 1.
            float amplitude = waving ? (float) Math.abs(Math.sin(phase + i * 0.5)) : 0f;
            // A flat bar still shows as a dot of a tenth of the height.
            float half = centerY * (0.1f + 0.8f * amplitude);
            float x = step * (i + 0.5f);
            // With a height of 100, a flat bar spans 10 pixels and a bar at full amplitude spans
            // 90; the round caps add half the stroke at each end.
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
        }
    }
}
