/*
 * Declares the binding for the create-profile screen. It holds the layout's views as final
 * references and two bindable variables, a view model and a click listener, whose setters a
 * concrete subclass implements. The constructor only stores the views it is given and forwards the
 * binding component, root and observed-field count to ViewDataBinding.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.app.widget.custom.CircleImageView;
import com.renratec.with.app.widget.statebutton.StateButton;
import com.renratec.with.ui.activity.CreateProfileActivity;
import com.renratec.with.viewmodel.CreateProfileViewModel;

public abstract class ActivityCreateProfileBinding extends ViewDataBinding {

    @NonNull  public final AppCompatEditText nameEdit;
    @NonNull  public final FrameLayout containerLayout;
    @NonNull  public final CircleImageView avatarView;
    @NonNull  public final CircleImageView avatarEditView;
    @NonNull  public final ImageView backImage;
    @NonNull  public final LinearLayout contentLayout;
    @NonNull  public final StateButton submitButton;
    /**
     * Source of the name text; the subclass binds its message LiveData to nameEdit in both
     * directions.
     */
    @Bindable protected CreateProfileViewModel viewModel;
    /**
     * Receives avatar and submit clicks; while it is null, those clicks do nothing.
     */
    @Bindable protected CreateProfileActivity.ProfileActions listener; 

    /**
     * The view arguments must arrive in the order the subclass casts them from its bindings array.
     */
    protected ActivityCreateProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatEditText nameEdit, FrameLayout containerLayout, CircleImageView avatarView
        , CircleImageView avatarEditView, ImageView backImage, LinearLayout contentLayout
        , StateButton submitButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameEdit = nameEdit;
        this.containerLayout = containerLayout;
        this.avatarView = avatarView;
        this.avatarEditView = avatarEditView;
        this.backImage = backImage;
        this.contentLayout = contentLayout;
        this.submitButton = submitButton;
    }
    public abstract void setViewModel(@Nullable CreateProfileViewModel viewModel);
    public abstract void setListener(@Nullable CreateProfileActivity.ProfileActions listener);
}
