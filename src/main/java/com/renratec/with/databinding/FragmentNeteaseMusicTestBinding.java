/*
 * Binding base for a layout whose only referenced view is its root, so the constructor just
 * forwards to ViewDataBinding.
 */
package com.renratec.with.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View references for the music test page. It has no bindable variables.
 */
public abstract class FragmentNeteaseMusicTestBinding extends ViewDataBinding {
  protected FragmentNeteaseMusicTestBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
