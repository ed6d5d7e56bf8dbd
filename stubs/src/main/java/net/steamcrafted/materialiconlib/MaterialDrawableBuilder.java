// Replacement for materialiconlib's MaterialDrawableBuilder (net.steamcrafted.materialiconlib, not served): builds a
// drawable for a Material Design icon. The real library draws a glyph of its icon font; the art is missing here, so
// each icon is a plain placeholder: one solid circle in a colour of its own, so that buttons tell apart.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class MaterialDrawableBuilder {

    /** The icons, each with its placeholder colour (in the order of the materialIcon XML attribute's values). */
    public enum IconValue {
        PLAY(0xFF43A047),
        PAUSE(0xFFFB8C00),
        STOP(0xFFE53935),
        SKIP_NEXT(0xFF1E88E5),
        SKIP_PREVIOUS(0xFF8E24AA),
        REPEAT(0xFF00897B),
        REPEAT_ONCE(0xFFFDD835),
        SHUFFLE(0xFFD81B60),
        CLOSE(0xFF757575),
        MUSIC_NOTE(0xFF3949AB),
        VOLUME_HIGH(0xFF6D4C41),
        ARROW_LEFT(0xFF00ACC1),
        CHEVRON_LEFT(0xFF7CB342);

        final int color;

        IconValue(int color) {
            this.color = color;
        }
    }

    private final Context context;
    private IconValue icon = IconValue.PLAY;
    private int color = 0xFF000000;
    private int sizePx;

    private MaterialDrawableBuilder(Context context) {
        this.context = context;
        this.sizePx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static MaterialDrawableBuilder with(Context context) {
        return new MaterialDrawableBuilder(context);
    }

    public MaterialDrawableBuilder setIcon(IconValue icon) {
        this.icon = icon;
        return this;
    }

    public MaterialDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public MaterialDrawableBuilder setSizePx(int sizePx) {
        this.sizePx = sizePx;
        return this;
    }

    /** The icon's own colour, as opaque as the colour set (a transparent colour hides the icon). */
    public Drawable build() {
        return new IconDrawable(icon.color, Color.alpha(color), sizePx);
    }

    /** One solid circle filling the middle of the drawable's bounds. */
    static final class IconDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        IconDrawable(int color, int alpha, int size) {
            this.size = size;
            paint.setColor(color);
            paint.setAlpha(alpha);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) * 0.4f, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
