// Replacement for MarqueeView's SimpleMF (com.gongwen.marqueen, not served): a factory of text items, one TextView per
// datum showing it as text.
package com.gongwen.marqueen;

import android.content.Context;
import android.widget.TextView;

public class SimpleMF<E> extends MarqueeFactory<TextView, E> {

    public SimpleMF(Context context) {
        super(context);
    }

    @Override
    protected TextView generateMarqueeItemView(E data) {
        TextView view = new TextView(mContext);
        view.setText(data instanceof CharSequence ? (CharSequence) data : String.valueOf(data));
        return view;
    }
}
