/*
 * Holds the login layout's view references, which the constructor sets once, and three bindable
 * variables whose setters a concrete subclass must implement. The getters only read the protected
 * fields, so each returns null until a setter stores a value there.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.renratec.with.ui.activity.LoginActivity;
import com.renratec.with.viewmodel.LoginViewModel;

/**
 * View references for the login layout, and its three variables: the click handler, a view and
 * the view model.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final LinearLayout agreementText;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextView loginWithCodeText;

  @NonNull
  public final TextView loginTitle;

  @Bindable
  protected LoginActivity.LoginClickProxy handler;

  @Bindable
  protected View view;

  @Bindable
  protected LoginViewModel viewModel;

  /**
   * Views arrive in a fixed positional order that the subclass must match; the three TextView
   * arguments share a type, so swapping two of them would compile yet wire the wrong views.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCheckBox checkBox, ImageView closeImage, ImageView backImage,
      LinearLayout agreementText, TextView loginText, TextView loginWithCodeText,
      TextView loginTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.closeImage = closeImage;
    this.backImage = backImage;
    this.agreementText = agreementText;
    this.loginText = loginText;
    this.loginWithCodeText = loginWithCodeText;
    this.loginTitle = loginTitle;
  }

  /**
   * There is no body here: storing the value and any rebinding are left to the subclass.
   */
  public abstract void setHandler(@Nullable LoginActivity.LoginClickProxy handler);

  @Nullable
  public LoginActivity.LoginClickProxy getHandler() {
    return handler;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return view;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return viewModel;
  }
}
