/*
 * Abstract base for the splash binding, passing its arguments straight to ViewDataBinding with no
 * views or variables of its own.
 */
package com.renratec.with.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivitySplashBinding extends ViewDataBinding {
  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
