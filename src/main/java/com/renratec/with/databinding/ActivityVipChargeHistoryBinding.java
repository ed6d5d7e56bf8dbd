/*
 * Declares the charge-history screen's binding, which exposes a FrameLayout, a SwipeRecyclerView
 * and a CommonTitleBar as public final fields. The subclass finds these views and passes them to
 * the constructor, which stores them once. The class declares no bindable variables.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public abstract class ActivityVipChargeHistoryBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  @NonNull
  public final CommonTitleBar titleBar;

  protected ActivityVipChargeHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameLayout, SwipeRecyclerView recyclerView,
      CommonTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }
}
