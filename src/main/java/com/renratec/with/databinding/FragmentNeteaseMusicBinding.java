/*
 * Declares the music tab pager's view fields and two bindable variables: a tab page listener and a
 * view model. The getters return the protected fields directly, and stay null until set. The
 * generated subclass implements the abstract setters by storing the value, marking it dirty and
 * notifying listeners. It reaches the same setters from setVariable.
 */
package com.renratec.with.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.renratec.with.ui.fragment.NeteaseMusicFragment;
import com.renratec.with.viewmodel.NeteaseMusicViewModel;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View references for the music tab pager. Its variables are stored for the screen; no view is bound to them.
 */
public abstract class FragmentNeteaseMusicBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager2 vpTiktokPreview;

  /**
   * Written only by setCallback, which setVariable calls for the click id.
   */
  @Bindable
  protected NeteaseMusicFragment.TabPageListener mCallback;

  /**
   * Written by setViewModel, also called from setVariable for the viewmodel id. Null is accepted.
   */
  @Bindable
  protected NeteaseMusicViewModel mViewModel;

  protected FragmentNeteaseMusicBinding(Object _bindingComponent, View _root, int _localFieldCount, MagicIndicator indicator, ViewPager2 vpTiktokPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.vpTiktokPreview = vpTiktokPreview;
  }

  public abstract void setCallback(@Nullable NeteaseMusicFragment.TabPageListener callback);

  @Nullable
  public NeteaseMusicFragment.TabPageListener getCallback() {
    return mCallback;
  }

  public abstract void setViewModel(@Nullable NeteaseMusicViewModel viewModel);

  @Nullable
  public NeteaseMusicViewModel getViewModel() {
    return mViewModel;
  }
}
