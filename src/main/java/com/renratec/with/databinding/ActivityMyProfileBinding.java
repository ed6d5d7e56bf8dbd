/*
 * Holds the profile screen's view references and two bindable variables, the click proxy and the
 * view model; a concrete subclass passes every view to the constructor and implements both
 * setters. The references are final and set once, so code reaches the views through these fields,
 * and the getters return whatever the subclass last stored, or null before that.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.app.widget.custom.CircleImageView;
import com.renratec.with.app.widget.statebutton.StateButton;
import com.renratec.with.ui.activity.MyProfileActivity;
import com.renratec.with.viewmodel.MyProfileViewModel;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * View references for the profile layout (avatar, nickname, the settings rows and the separator
 * lines), and its two variables: the click proxy and the view model.
 */
public abstract class ActivityMyProfileBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText nicknameEdit;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final CircleImageView ivShadow;

  @NonNull
  public final ImageView ivSwitchAvatar;

  /**
   * line1 to line7 are plain View separators; only their positional order in the constructor tells
   * them apart.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final View line7;

  @NonNull
  public final RelativeLayout destroyAccountItem;

  @NonNull
  public final RelativeLayout feedbackItem;

  @NonNull
  public final RelativeLayout goodCommentItem;

  @NonNull
  public final RelativeLayout joinQqItem;

  @NonNull
  public final RelativeLayout rlNickname;

  @NonNull
  public final RelativeLayout privacyItem;

  @NonNull
  public final RelativeLayout userAgreementItem;

  /**
   * logoutItem is a StateButton, so its normal and pressed colours can be changed through this
   * reference at run time.
   */
  @NonNull
  public final StateButton logoutItem;

  @NonNull
  public final CommonTitleBar titlebar;

  @NonNull
  public final TextView tvAbout;

  @Bindable
  protected MyProfileActivity.ProxyClick proxy;

  @Bindable
  protected MyProfileViewModel viewModel;

  /**
   * Arguments are positional and many share a type (seven Views, seven RelativeLayouts, two
   * CircleImageViews), so a subclass that swaps two of them still compiles but binds the wrong
   * views.
   */
  protected ActivityMyProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText nicknameEdit, FrameLayout avatarLayout, CircleImageView ivAvatar,
      ImageView ivEdit, CircleImageView ivShadow, ImageView ivSwitchAvatar, View line1, View line2,
      View line3, View line4, View line5, View line6, View line7,
      RelativeLayout destroyAccountItem, RelativeLayout feedbackItem,
      RelativeLayout goodCommentItem, RelativeLayout joinQqItem, RelativeLayout rlNickname,
      RelativeLayout privacyItem, RelativeLayout userAgreementItem, StateButton logoutItem,
      CommonTitleBar titlebar, TextView tvAbout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nicknameEdit = nicknameEdit;
    this.avatarLayout = avatarLayout;
    this.ivAvatar = ivAvatar;
    this.ivEdit = ivEdit;
    this.ivShadow = ivShadow;
    this.ivSwitchAvatar = ivSwitchAvatar;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.destroyAccountItem = destroyAccountItem;
    this.feedbackItem = feedbackItem;
    this.goodCommentItem = goodCommentItem;
    this.joinQqItem = joinQqItem;
    this.rlNickname = rlNickname;
    this.privacyItem = privacyItem;
    this.userAgreementItem = userAgreementItem;
    this.logoutItem = logoutItem;
    this.titlebar = titlebar;
    this.tvAbout = tvAbout;
  }

  /**
   * Abstract: storing the proxy and refreshing the bound views are left to the subclass.
   */
  public abstract void setProxy(@Nullable MyProfileActivity.ProxyClick proxy);

  @Nullable
  public MyProfileActivity.ProxyClick getProxy() {
    return proxy;
  }

  /**
   * Same contract as setProxy, for the view model.
   */
  public abstract void setViewModel(@Nullable MyProfileViewModel viewModel);

  @Nullable
  public MyProfileViewModel getViewModel() {
    return viewModel;
  }
}
