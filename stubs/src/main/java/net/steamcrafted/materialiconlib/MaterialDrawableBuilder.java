// Replacement for materialiconlib's MaterialDrawableBuilder (net.steamcrafted.materialiconlib, not served): builds a
// drawable for a Material Design icon. The real library draws a glyph of its icon font; the art is missing here, so
// each icon is a plain placeholder: one solid circle in a colour of its own, with the icon's word on it, so that buttons tell apart.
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

    /** The icons, each with its placeholder colour and word (in the order of the materialIcon XML attribute's values). */
    public enum IconValue {
        /**
         * Only these thirteen icons exist here, whereas the library's IconValue names every glyph
         * of its icon font.
         */
        PLAY(0xFF43A047, "播放"),
        PAUSE(0xFFFB8C00, "暂停"),
        STOP(0xFFE53935, "停止"),
        SKIP_NEXT(0xFF1E88E5, "下一首"),
        SKIP_PREVIOUS(0xFF8E24AA, "上一首"),
        REPEAT(0xFF00897B, "循环"),
        REPEAT_ONCE(0xFFFDD835, "单曲"),
        SHUFFLE(0xFFD81B60, "随机"),
        CLOSE(0xFF757575, "关闭"),
        MUSIC_NOTE(0xFF3949AB, "音乐"),
        VOLUME_HIGH(0xFF6D4C41, "音量"),
        ARROW_LEFT(0xFF00ACC1, "返回"),
        CHEVRON_LEFT(0xFF7CB342, "返回");

        final int color;
        final String word;

        IconValue(int color, String word) {
            this.color = color;
            this.word = word;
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
        return new IconDrawable(icon.color, icon.word, Color.alpha(color), sizePx);
    }

    /** One solid circle filling the middle of the drawable's bounds, its word written across it. */
    static final class IconDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String word;
        private final int size;

        IconDrawable(int color, String word, int alpha, int size) {
            this.word = word;
            this.size = size;
            paint.setColor(color);
            paint.setAlpha(alpha);
            text.setColor(Color.luminance(color) > 0.4f ? 0xFF212121 : Color.WHITE);
            text.setAlpha(alpha);
            text.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float radius = Math.min(bounds.width(), bounds.height()) * 0.4f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
            text.setTextSize(radius * 1.6f / Math.max(2, word.length()));
            canvas.drawText(word, bounds.exactCenterX(), bounds.exactCenterY() - (text.ascent() + text.descent()) / 2, text);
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
            text.setAlpha(alpha);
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
