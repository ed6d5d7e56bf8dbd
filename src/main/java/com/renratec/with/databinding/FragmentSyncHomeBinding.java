/*
 * Declares the typed handle for the sync home search layout: ten view references fixed at
 * construction and three bindable slots for the view model, the search callbacks and a content
 * view. FragmentSyncHomeBindingImpl passes the views in from the inflated layout and implements
 * the setters for the view model and callbacks.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.app.widget.FlowLayout;
import com.renratec.with.app.widget.custom.round.RCRelativeLayout;
import com.renratec.with.ui.fragment.SyncHomeFragment;
import com.renratec.with.viewmodel.SyncHomeViewModel;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public abstract class FragmentSyncHomeBinding extends ViewDataBinding {

    @NonNull
    public final ImageView clearButton;

    @NonNull
    public final LinearLayout historyContainer;

    @NonNull
    public final SwipeRecyclerView historyList;

    @NonNull
    public final ImageView voiceButton;

    @NonNull
    public final AppCompatEditText searchInput;

    @NonNull
    public final RCRelativeLayout selectionPanel;

    @NonNull
    public final RelativeLayout emptyState;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView submitButton;

    @NonNull
    public final FlowLayout tagLayout;

    /**
     * Supplies the loading and webUrl LiveData that the binding shows, and receives the user's
     * edits to the search input in webUrl.
     */
    @Bindable
    protected SyncHomeViewModel viewModel;

    @Bindable
    protected SyncHomeFragment.SearchCallbacks actions;

    /**
     * Set through FragmentSyncHomeBindingImpl.setContentView, which stores it without scheduling a
     * rebind.
     */
    @Bindable
    protected View contentView;

    /**
     * Parameters arrive in a different order from the field declarations, with searchInput first;
     * callers must follow this parameter order, not the field order.
     */
    protected FragmentSyncHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatEditText searchInput, FlowLayout tagLayout, ImageView clearButton, ImageView voiceButton, LinearLayout historyContainer, RCRelativeLayout selectionPanel, SwipeRecyclerView historyList, TextView submitButton, TextView hintText, RelativeLayout emptyState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearButton = clearButton;
        this.historyContainer = historyContainer;
        this.historyList = historyList;
        this.voiceButton = voiceButton;
        this.searchInput = searchInput;
        this.selectionPanel = selectionPanel;
        this.emptyState = emptyState;
        this.hintText = hintText;
        this.submitButton = submitButton;
        this.tagLayout = tagLayout;
    }

    public abstract void setViewModel(@Nullable SyncHomeViewModel viewModel);

    public abstract void setActions(@Nullable SyncHomeFragment.SearchCallbacks actions);
}
