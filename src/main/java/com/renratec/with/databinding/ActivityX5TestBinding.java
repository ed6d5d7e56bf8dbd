/*
 * Declares the X5 test screen's binding, which holds two FrameLayout references, flBody and
 * container, passed in once by the subclass; it defines no bindable variables.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityX5TestBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flBody;

  @NonNull
  public final FrameLayout container;

  protected ActivityX5TestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flBody, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flBody = flBody;
    this.container = container;
  }
}
