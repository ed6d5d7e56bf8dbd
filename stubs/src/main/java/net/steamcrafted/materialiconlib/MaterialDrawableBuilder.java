// Replacement for materialiconlib's MaterialDrawableBuilder (net.steamcrafted.materialiconlib, not served): builds a
// drawable of a Material Design icon in a colour and size. The real library draws a glyph of its icon font; this one
// draws the icon's 24x24 path, for the icons that this app uses.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import androidx.core.graphics.PathParser;

public class MaterialDrawableBuilder {

    /** The icons, each with its 24x24 path (in the order of the materialIcon XML attribute's values). */
    public enum IconValue {
        PLAY("M8,5.14V19.14L19,12.14L8,5.14Z"),
        PAUSE("M14,19H18V5H14M6,19H10V5H6V19Z"),
        STOP("M18,18H6V6H18V18Z"),
        SKIP_NEXT("M16,18H18V6H16M6,18L14.5,12L6,6V18Z"),
        SKIP_PREVIOUS("M6,18V6H8V18H6M9.5,12L18,6V18L9.5,12Z"),
        REPEAT("M17,17H7V14L3,18L7,22V19H19V13H17M7,7H17V10L21,6L17,2V5H5V11H7V7Z"),
        REPEAT_ONCE("M13,15V9H12L10,10V11H11.5V15M17,17H7V14L3,18L7,22V19H19V13H17M7,7H17V10L21,6L17,2V5H5V11H7V7Z"),
        SHUFFLE("M14.83,13.41L13.42,14.82L16.55,17.95L14.5,20H20V14.5L17.96,16.54L14.83,13.41M14.5,4L16.54,6.04L4,18.59"
                + "L5.41,20L17.96,7.46L20,9.5V4M10.59,9.17L5.41,4L4,5.41L9.17,10.58L10.59,9.17Z"),
        CLOSE("M19,6.41L17.59,5L12,10.59L6.41,5L5,6.41L10.59,12L5,17.59L6.41,19L12,13.41L17.59,19L19,17.59L13.41,12"
                + "L19,6.41Z"),
        MUSIC_NOTE("M12,3V13.55C11.41,13.21 10.73,13 10,13A4,4 0 0,0 6,17A4,4 0 0,0 10,21A4,4 0 0,0 14,17V7H18V3H12Z"),
        VOLUME_HIGH("M14,3.23V5.29C16.89,6.15 19,8.83 19,12C19,15.17 16.89,17.84 14,18.7V20.77C18,19.86 21,16.28 21,12"
                + "C21,7.72 18,4.14 14,3.23M16.5,12C16.5,10.23 15.5,8.71 14,7.97V16C15.5,15.29 16.5,13.76 16.5,12M3,9V15H7"
                + "L12,20V4L7,9H3Z"),
        ARROW_LEFT("M20,11V13H8L13.5,18.5L12.08,19.92L4.16,12L12.08,4.08L13.5,5.5L8,11H20Z"),
        CHEVRON_LEFT("M15.41,16.58L10.83,12L15.41,7.41L14,6L8,12L14,18L15.41,16.58Z");

        final String pathData;

        IconValue(String pathData) {
            this.pathData = pathData;
        }
    }

    private final Context context;
    private IconValue icon = IconValue.PLAY;
    private int color = 0xFF000000;
    private int sizePx;
    private int alpha = 255;

    private MaterialDrawableBuilder(Context context) {
        this.context = context;
        this.sizePx = dpToPx(24);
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

    public MaterialDrawableBuilder setColorResource(int colorRes) {
        this.color = context.getResources().getColor(colorRes);
        return this;
    }

    public MaterialDrawableBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public MaterialDrawableBuilder setSizeDp(int sizeDp) {
        this.sizePx = dpToPx(sizeDp);
        return this;
    }

    public MaterialDrawableBuilder setSizePx(int sizePx) {
        this.sizePx = sizePx;
        return this;
    }

    public Drawable build() {
        return new IconDrawable(icon, color, alpha, sizePx);
    }

    private int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** Draws one icon's path scaled to the drawable's bounds. */
    static final class IconDrawable extends Drawable {
        private final IconValue icon;
        private final Path path;
        private final Path scaled = new Path();
        private final Matrix matrix = new Matrix();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        IconDrawable(IconValue icon, int color, int alpha, int size) {
            this.icon = icon;
            this.path = PathParser.createPathFromPathData(icon.pathData);
            this.size = size;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            paint.setAlpha(alpha);
        }

        IconValue getIcon() {
            return icon;
        }

        int getColor() {
            return paint.getColor();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float scale = Math.min(bounds.width(), bounds.height()) / 24f;
            matrix.reset();
            matrix.setScale(scale, scale);
            matrix.postTranslate(bounds.left + (bounds.width() - 24f * scale) / 2f,
                    bounds.top + (bounds.height() - 24f * scale) / 2f);
            scaled.reset();
            path.transform(matrix, scaled);
            canvas.drawPath(scaled, paint);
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
