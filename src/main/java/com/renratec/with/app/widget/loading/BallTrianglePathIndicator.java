/*
 * Draws three stroked balls on the corners of a triangle inside a square fitted to the bounds.
 * Each ball slides from corner to corner, so one 2-second cycle takes every ball once around. The
 * balls start one corner apart and keep that spacing.
 */
package com.renratec.with.app.widget.loading;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Three ring-shaped balls that each move along the edges of a triangle, one corner apart.
 */
public class BallTrianglePathIndicator extends Indicator {

    public BallTrianglePathIndicator() {
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected long getDuration() {
        return 2000;
    }

    @Override
    protected void draw(Canvas canvas, Paint paint, float fraction) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        // Ball radius is a tenth of the square's side. The corners are inset by that radius so the
        // balls never cross the bounds.
        float radius = size / 10f;
        paint.setStrokeWidth(radius / 3f);
        float left = bounds.centerX() - size / 2f + radius;
        float right = bounds.centerX() + size / 2f - radius;
        float top = bounds.centerY() - size / 2f + radius;
        float bottom = bounds.centerY() + size / 2f - radius;
        // Corners: top middle, bottom right, bottom left.
        float[] xs = {(left + right) / 2f, right, left};
        float[] ys = {top, bottom, bottom};
        for (int ball = 0; ball < 3; ball++) {
            // Spreads the fraction over three edges. For example, fraction 0.5 for ball 2 gives
            // position 3.5 mod 3 = 0.5, halfway from the top corner to the bottom right.
            float position = (fraction * 3f + ball) % 3f;
            int from = (int) position;
            int to = (from + 1) % 3;
            float t = position - from;
            float x = xs[from] + (xs[to] - xs[from]) * t;
            float y = ys[from] + (ys[to] - ys[from]) * t;
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
