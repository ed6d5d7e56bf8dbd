/*
 * Holds the VIP purchase screen's view references and two bindable variables, the click proxy and
 * the view model, kept in m-prefixed fields. A concrete subclass supplies every view and
 * implements both setters; the getters only read the fields, so they return null until a setter
 * stores a value.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.app.widget.custom.CircleImageView;
import com.renratec.with.app.widget.custom.SmoothCheckBox;
import com.renratec.with.ui.activity.VipChargeActivity;
import com.renratec.with.viewmodel.VipChargeViewModel;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * View references for the VIP purchase layout (user card, plan list, pay methods), and its two
 * variables: the click proxy and the view model.
 */
public abstract class ActivityVipChargeBinding extends ViewDataBinding {
  @NonNull
  public final SmoothCheckBox checkboxAli;

  @NonNull
  public final SmoothCheckBox checkboxWx;

  @NonNull
  public final FrameLayout aliPayLayout;

  @NonNull
  public final FrameLayout wxPayLayout;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final ImageView ivVipTag;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final SwipeRecyclerView srOrder;

  @NonNull
  public final CommonTitleBar titlebar;

  @NonNull
  public final TextView tvExpiredTime;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvVipDesc;

  @NonNull
  public final TextView tvWxPay;

  /**
   * The bindable fields carry an m prefix, while their accessors are named setProxyClick,
   * getProxyClick, setViewModel and getViewModel.
   */
  @Bindable
  protected VipChargeActivity.ProxyClick mProxyClick;

  @Bindable
  protected VipChargeViewModel mViewModel;

  /**
   * Arguments are positional, and the two checkboxes, the two pay layouts, ivCrown and ivVipTag,
   * and the four TextViews each share a type, so swapping any such pair compiles yet wires the
   * wrong view.
   */
  protected ActivityVipChargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmoothCheckBox checkboxAli, SmoothCheckBox checkboxWx, FrameLayout aliPayLayout,
      FrameLayout wxPayLayout, CircleImageView ivAvatar, ImageView ivCrown, ImageView ivVipTag,
      LinearLayout llUser, SwipeRecyclerView srOrder, CommonTitleBar titlebar,
      TextView tvExpiredTime, TextView tvNickname, TextView tvVipDesc, TextView tvWxPay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxAli = checkboxAli;
    this.checkboxWx = checkboxWx;
    this.aliPayLayout = aliPayLayout;
    this.wxPayLayout = wxPayLayout;
    this.ivAvatar = ivAvatar;
    this.ivCrown = ivCrown;
    this.ivVipTag = ivVipTag;
    this.llUser = llUser;
    this.srOrder = srOrder;
    this.titlebar = titlebar;
    this.tvExpiredTime = tvExpiredTime;
    this.tvNickname = tvNickname;
    this.tvVipDesc = tvVipDesc;
    this.tvWxPay = tvWxPay;
  }

  /**
   * Abstract: the subclass decides how the proxy is stored and which views refresh.
   */
  public abstract void setProxyClick(@Nullable VipChargeActivity.ProxyClick proxyClick);

  @Nullable
  public VipChargeActivity.ProxyClick getProxyClick() {
    return mProxyClick;
  }

  /**
   * Same contract as setProxyClick, for the view model.
   */
  public abstract void setViewModel(@Nullable VipChargeViewModel viewModel);

  @Nullable
  public VipChargeViewModel getViewModel() {
    return mViewModel;
  }
}
