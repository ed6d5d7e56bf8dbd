/*
 * Holds the short-video pager's tab indicator and its page pager. The generated subclass fills
 * these final fields once, from the views it maps out of the inflated layout.
 */
package com.renratec.with.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View references for the short-video tab pager. It has no bindable variables.
 */
public abstract class FragmentDouyinBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager2 vpTiktokPreview;

  /**
   * The local field count goes straight to ViewDataBinding; the subclass passes 0 because nothing
   * observable is bound.
   */
  protected FragmentDouyinBinding(Object _bindingComponent, View _root, int _localFieldCount, MagicIndicator indicator, ViewPager2 vpTiktokPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.vpTiktokPreview = vpTiktokPreview;
  }
}
