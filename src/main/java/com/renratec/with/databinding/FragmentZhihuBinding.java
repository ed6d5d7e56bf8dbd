/*
 * Gives typed access to a search page's views: a search field, clear button, empty-state icon,
 * back button, header, refresh wrapper and list. It also declares the bindable variables that a
 * concrete subclass reads when rebinding. The subclass finds the views, hands them to the
 * constructor, and implements the two abstract setters. Each setter stores its value and schedules
 * a rebind.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renratec.with.app.widget.custom.SyncSwipRecyclerView;
import com.renratec.with.app.widget.custom.round.RCRelativeLayout;
import com.renratec.with.ui.fragment.ZhiHuHotFragment;
import com.renratec.with.viewmodel.ZhiHuHotViewModel;

public abstract class FragmentZhihuBinding extends ViewDataBinding {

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
  public final SyncSwipRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Assigned through setView in the concrete class without any rebind being scheduled.
   */
  @Bindable
  protected View mView;

  /**
   * Consulted when the clear button is clicked; clearSearchText runs only if it is not null.
   */
  @Bindable
  protected ZhiHuHotFragment.SearchClearer mListener;

  /**
   * Supplies the title and clearVisible LiveData behind the field's text and the clear button's
   * visibility.
   */
  @Bindable
  protected ZhiHuHotViewModel mViewModel;

  protected FragmentZhihuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText searchInput, ImageView clearButton, ImageView emptyIcon,
      ImageView backButton, RCRelativeLayout headerLayout, SyncSwipRecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.emptyIcon = emptyIcon;
    this.backButton = backButton;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Null is allowed; the clear button then has nothing to call.
   */
  public abstract void setListener(@Nullable ZhiHuHotFragment.SearchClearer listener);

  /**
   * Null is allowed; the pass then treats the text as null and hides the clear button.
   */
  public abstract void setViewModel(@Nullable ZhiHuHotViewModel viewModel);
}
