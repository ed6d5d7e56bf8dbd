/*
 * Gives typed access to a search page's views: a search field, clear button, empty-state icon and
 * empty view, back button, header, refresh wrapper and list. It also declares the three bindable
 * variables that a concrete subclass reads when it rebinds. The subclass finds the views, passes
 * them through the constructor, and implements the two abstract setters. Each setter stores its
 * variable and schedules a rebind.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renratec.with.app.widget.custom.SyncSwipRecyclerView;
import com.renratec.with.app.widget.custom.round.RCRelativeLayout;
import com.renratec.with.ui.fragment.WeiBoHotFragment;
import com.renratec.with.viewmodel.WeiBoHotViewModel;

public abstract class FragmentWeiboBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RCRelativeLayout headerLayout;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final SyncSwipRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Set through setView in the concrete class, which stores it without scheduling a rebind.
   */
  @Bindable
  protected View mView;

  /**
   * Read when the clear button is clicked; its clearSearchText is then called if it is not null.
   */
  @Bindable
  protected WeiBoHotFragment.SearchTextClearer mListener;

  /**
   * Supplies the title and clearVisible LiveData that drive the search field's text and the clear
   * button's visibility.
   */
  @Bindable
  protected WeiBoHotViewModel mViewModel;

  protected FragmentWeiboBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText searchInput, ImageView clearButton, ImageView emptyIcon,
      ImageView backButton, RCRelativeLayout headerLayout, RelativeLayout emptyView,
      SyncSwipRecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.emptyIcon = emptyIcon;
    this.backButton = backButton;
    this.headerLayout = headerLayout;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Null is accepted; with no listener, clicks on the clear button do nothing.
   */
  public abstract void setListener(@Nullable WeiBoHotFragment.SearchTextClearer listener);

  /**
   * Null is accepted; the text and clear-button visibility then fall back to no text and
   * INVISIBLE.
   */
  public abstract void setViewModel(@Nullable WeiBoHotViewModel viewModel);
}
