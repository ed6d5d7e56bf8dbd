/*
 * Declares the view fields and bindable variables for the login-with-code layout, which the
 * generated implementation class fills in and keeps updated. The constructor passes the binding
 * component, root and observed-field count to ViewDataBinding. It then stores each given view in
 * its final field in parameter order. The handler and view model are protected @Bindable fields,
 * so subclasses assign them in setHandler and setViewModel and notify their BR ids.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.app.widget.statebutton.StateButton;
import com.renratec.with.ui.activity.LoginWithCodeActivity;
import com.renratec.with.viewmodel.LoginRegisterViewModel;

public abstract class ActivityLoginWithCodeBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatEditText codeEdit;
    @NonNull
    public final AppCompatEditText phoneEdit;
    @NonNull
    public final FrameLayout sendCodeLayout;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final StateButton loginButton;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView switchText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * view has no abstract setter here, and the implementation assigns it in its own setView.
     */
    @Bindable
    protected View view;
    @Bindable
    protected LoginWithCodeActivity.LoginWithCodeClickProxy handler;
    @Bindable
    protected LoginRegisterViewModel viewModel;

    /**
     * The subclass passes the views already cast from its bindings array, so their order must
     * match this parameter list. _localFieldCount tells the base class how many observable slots
     * it may register.
     */
    protected ActivityLoginWithCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatEditText codeEdit, AppCompatEditText phoneEdit, FrameLayout sendCodeLayout, ImageView clearButton, LinearLayout topLayout, LinearLayout bottomLayout, StateButton loginButton, View divider, TextView switchText, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.codeEdit = codeEdit;
        this.phoneEdit = phoneEdit;
        this.sendCodeLayout = sendCodeLayout;
        this.clearButton = clearButton;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.loginButton = loginButton;
        this.divider = divider;
        this.switchText = switchText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setHandler(@Nullable LoginWithCodeActivity.LoginWithCodeClickProxy handler);

    public abstract void setViewModel(@Nullable LoginRegisterViewModel viewModel);
}
