/*
 * Holds a swipe-to-refresh container and the list inside it. The generated subclass sets both
 * final fields once, from mapped layout slots 1 and 2.
 */
package com.renratec.with.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renratec.with.app.widget.custom.SyncSwipRecyclerView;

/**
 * View references for a refreshable short-video list. It has no bindable variables.
 */
public abstract class FragmentDouyinClassifyVideoBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final SyncSwipRecyclerView rv;

  /**
   * The views arrive in parameter order and each goes to its same-named field. The subclass passes
   * 0 local fields.
   */
  protected FragmentDouyinClassifyVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, SwipeRefreshLayout swipeRefresh, SyncSwipRecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.swipeRefresh = swipeRefresh;
    this.rv = rv;
  }
}
