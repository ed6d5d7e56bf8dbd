/*
 * Declares the view fields and the two bindable variables for the main screen layout. A generated
 * implementation subclass supplies the views and implements the setters. The constructor hands the
 * binding component, root view and observed-field count to ViewDataBinding, then stores each view
 * in its final field in parameter order. The handler and view model are protected @Bindable
 * fields, so the subclass can assign them and raise change notifications for their BR ids.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.renratec.with.app.widget.statebutton.StateButton;
import com.renratec.with.ui.activity.MainActivity;
import com.renratec.with.viewmodel.MainViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {

    @NonNull
    public final EditText editText;
    /**
     * Guideline is a ConstraintLayout helper that other views are positioned against, and it is
     * held like any other bound view.
     */
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final ImageView topImage;
    @NonNull
    public final ImageView bottomImage;
    @NonNull
    public final ImageView startImage;
    @NonNull
    public final ImageView endImage;
    @NonNull
    public final ImageView centerImage;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final StateButton submitButton;
    @NonNull
    public final ShadowLayout shadowLayout;
    /**
     * Protected so the implementing subclass can assign it in setHandler and read it when building
     * listeners.
     */
    @Bindable
    protected MainActivity.HomeClickHandler handler;
    @Bindable
    protected MainViewModel viewModel;

    /**
     * Views are passed by position, so the subclass's super call must follow exactly this
     * parameter order.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText editText, Guideline guideline, ImageView leftImage, ImageView rightImage, ImageView topImage, ImageView bottomImage, ImageView startImage, ImageView endImage, ImageView centerImage, ImageView closeImage, RelativeLayout contentLayout, StateButton submitButton, ShadowLayout shadowLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.guideline = guideline;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        this.startImage = startImage;
        this.endImage = endImage;
        this.centerImage = centerImage;
        this.closeImage = closeImage;
        this.contentLayout = contentLayout;
        this.submitButton = submitButton;
        this.shadowLayout = shadowLayout;
    }

    public abstract void setHandler(@Nullable MainActivity.HomeClickHandler handler);

    public abstract void setViewModel(@Nullable MainViewModel viewModel);
}
