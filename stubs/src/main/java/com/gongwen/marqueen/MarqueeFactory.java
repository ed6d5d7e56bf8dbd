// Replacement for MarqueeView's MarqueeFactory (com.gongwen.marqueen, not served): turns a list of data into the item
// views a MarqueeView flips through.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    protected List<T> mViews;
    protected List<E> dataList;
    private MarqueeView<T, E> marqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    /** The item view for one datum. */
    protected abstract T generateMarqueeItemView(E data);

    /** Replaces the data; the views are made again and a MarqueeView showing them is refreshed. */
    public void setData(List<E> dataList) {
        this.dataList = dataList == null ? new ArrayList<E>() : new ArrayList<>(dataList);
        mViews = new ArrayList<>();
        for (E data : this.dataList) {
            mViews.add(generateMarqueeItemView(data));
        }
        if (marqueeView != null) {
            marqueeView.refreshChildViews();
        }
    }

    public List<E> getData() {
        return dataList == null ? Collections.<E>emptyList() : dataList;
    }

    public List<T> getMarqueeViews() {
        return mViews == null ? Collections.<T>emptyList() : mViews;
    }

    void attachedToMarqueeView(MarqueeView<T, E> marqueeView) {
        this.marqueeView = marqueeView;
    }
}
