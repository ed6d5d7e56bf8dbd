// Replacement for MultiTypeView's MultiTypeAdapter (com.shizhefei.view.multitype, not served): a RecyclerView adapter
// over a list of mixed items (views and fragments), each shown through the ItemBinderFactory.
package com.shizhefei.view.multitype;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.shizhefei.view.multitype.provider.FragmentData;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class MultiTypeAdapter<ITEM_DATA> extends RecyclerView.Adapter<MultiTypeAdapter.ItemHolder> {
    private final List<ITEM_DATA> data = new ArrayList<>();
    private final ItemBinderFactory factory;
    /** Each item has a view type of its own, so a holder is only ever reused for the same item. */
    private final Map<Object, Integer> types = new IdentityHashMap<>();
    private final List<Object> itemsByType = new ArrayList<>();

    public MultiTypeAdapter(List<ITEM_DATA> data, ItemBinderFactory factory) {
        this.factory = factory;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public MultiTypeAdapter(ItemBinderFactory factory) {
        this(null, factory);
    }

    /** Replaces the items. */
    public void notifyDataChanged(List<ITEM_DATA> data, boolean isRefresh) {
        if (isRefresh) {
            this.data.clear();
        }
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<ITEM_DATA> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        Integer type = types.get(item);
        if (type == null) {
            type = itemsByType.size();
            types.put(item, type);
            itemsByType.add(item);
        }
        return type;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(factory.createContainer(parent, itemsByType.get(viewType)));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.item = data.get(position);
        // A fragment needs its frame in the window to be added, so it is shown on attach.
        if (!(holder.item instanceof FragmentData)) {
            factory.bind(holder.container, holder.item);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.item != null) {
            factory.bind(holder.container, holder.item);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final FrameLayout container;
        Object item;

        ItemHolder(FrameLayout container) {
            super(container);
            this.container = container;
        }
    }
}
