// Replacement for materialiconlib's MaterialIconView (net.steamcrafted.materialiconlib, not served): an image view
// showing a Material Design icon as MaterialDrawableBuilder draws it (a placeholder circle in the icon's colour, with its word).
// XML attributes (attrs_stubs.xml): materialIcon (play, pause, stop, skip_next, skip_previous, repeat, repeat_once,
// shuffle, close, music_note, volume_high, arrow_left, chevron_left), materialIconColor, materialIconSize.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;
import com.renratec.with.R;

public class MaterialIconView extends AppCompatImageView {
    private MaterialDrawableBuilder.IconValue icon = MaterialDrawableBuilder.IconValue.PLAY;
    private int color = 0xFF000000;
    private int sizePx = -1;

    public MaterialIconView(Context context) {
        this(context, null);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialIconView, defStyleAttr, 0);
        int index = a.getInt(R.styleable.MaterialIconView_materialIcon, 0);
        MaterialDrawableBuilder.IconValue[] values = MaterialDrawableBuilder.IconValue.values();
        icon = values[Math.max(0, Math.min(values.length - 1, index))];
        color = a.getColor(R.styleable.MaterialIconView_materialIconColor, color);
        sizePx = a.getDimensionPixelSize(R.styleable.MaterialIconView_materialIconSize, -1);
        a.recycle();
        update();
    }

    private void update() {
        MaterialDrawableBuilder builder = MaterialDrawableBuilder.with(getContext()).setIcon(icon).setColor(color);
        if (sizePx > 0) {
            builder.setSizePx(sizePx);
        }
        setImageDrawable(builder.build());
    }

    public MaterialDrawableBuilder.IconValue getIcon() {
        return icon;
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        this.icon = icon;
        update();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        update();
    }

    public void setColorResource(int colorRes) {
        setColor(getResources().getColor(colorRes));
    }

    public void setSizeDp(int sizeDp) {
        this.sizePx = (int) (sizeDp * getResources().getDisplayMetrics().density + 0.5f);
        update();
    }
}
