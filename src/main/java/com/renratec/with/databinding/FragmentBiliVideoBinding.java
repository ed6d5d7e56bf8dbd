/*
 * Holds the video tab layout's search bar and pager views plus two bindable variables, a
 * SearchToggle callback and the view model, in m-prefixed fields. A concrete subclass supplies the
 * views and implements both setters; the getters read the fields directly and return null until a
 * setter stores something.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.renratec.with.ui.fragment.BiliVideoFragment;
import com.renratec.with.viewmodel.BiliVideoViewModel;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View references for the video tab pager with its search bar. The search toggle is bound to the search and cancel buttons.
 */
public abstract class FragmentBiliVideoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlTopBody;

  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager2 vpTiktokPreview;

  @Bindable
  protected BiliVideoFragment.SearchToggle mCallback;

  @Bindable
  protected BiliVideoViewModel mViewModel;

  /**
   * Arguments are positional in declaration order, from rlTopBody to vpTiktokPreview, and the
   * subclass must pass them in that same order.
   */
  protected FragmentBiliVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rlTopBody, FrameLayout flSearch, EditText etSearch, TextView tvCancel, MagicIndicator indicator, ViewPager2 vpTiktokPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlTopBody = rlTopBody;
    this.flSearch = flSearch;
    this.etSearch = etSearch;
    this.tvCancel = tvCancel;
    this.indicator = indicator;
    this.vpTiktokPreview = vpTiktokPreview;
  }

  /**
   * Abstract: the subclass stores the callback and chooses which views react.
   */
  public abstract void setCallback(@Nullable BiliVideoFragment.SearchToggle callback);

  @Nullable
  public BiliVideoFragment.SearchToggle getCallback() {
    return mCallback;
  }

  /**
   * Same contract as setCallback, for the view model.
   */
  public abstract void setViewModel(@Nullable BiliVideoViewModel viewModel);

  @Nullable
  public BiliVideoViewModel getViewModel() {
    return mViewModel;
  }
}
