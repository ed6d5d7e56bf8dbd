// Replacement for MarqueeView's SimpleMarqueeView (com.gongwen.marqueen, not served): a MarqueeView of text items,
// styled from its XML attributes (attrs_stubs.xml): smvTextSize, smvTextColor, smvTextGravity, smvTextSingleLine,
// smvTextEllipsize (start | middle | end).
package com.gongwen.marqueen;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import com.renratec.with.R;

public class SimpleMarqueeView<E> extends MarqueeView<TextView, E> {
    private ColorStateList textColor;
    private float textSizePx = -1;
    private int textGravity = Gravity.START | Gravity.CENTER_VERTICAL;
    private boolean singleLine = true;
    private TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;

    public SimpleMarqueeView(Context context) {
        this(context, null);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleMarqueeView);
        textColor = a.getColorStateList(R.styleable.SimpleMarqueeView_smvTextColor);
        if (a.hasValue(R.styleable.SimpleMarqueeView_smvTextSize)) {
            textSizePx = a.getDimension(R.styleable.SimpleMarqueeView_smvTextSize, textSizePx);
        }
        textGravity = a.getInt(R.styleable.SimpleMarqueeView_smvTextGravity, textGravity);
        singleLine = a.getBoolean(R.styleable.SimpleMarqueeView_smvTextSingleLine, singleLine);
        switch (a.getInt(R.styleable.SimpleMarqueeView_smvTextEllipsize, 3)) {
            case 1:
                ellipsize = TextUtils.TruncateAt.START;
                break;
            case 2:
                ellipsize = TextUtils.TruncateAt.MIDDLE;
                break;
            default:
                ellipsize = TextUtils.TruncateAt.END;
                break;
        }
        a.recycle();
    }

    @Override
    protected void onItemViewAdded(TextView view) {
        if (textColor != null) {
            view.setTextColor(textColor);
        }
        if (textSizePx > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        view.setGravity(textGravity);
        view.setSingleLine(singleLine);
        if (singleLine) {
            view.setEllipsize(ellipsize);
        }
    }

    public void setTextColor(int color) {
        textColor = ColorStateList.valueOf(color);
        refreshChildViews();
    }

    public void setTextSize(float sizeSp) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics());
        refreshChildViews();
    }
}
