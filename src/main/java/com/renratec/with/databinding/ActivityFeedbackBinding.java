/*
 * Declares the binding for the feedback screen. It holds final references to the toolbar buttons,
 * title, progress bar and web view, plus one bindable toolbar callback whose setter a subclass
 * implements. The constructor stores the views and forwards the binding component, root and
 * observed-field count to ViewDataBinding.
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

import com.renratec.with.app.widget.WebProgress;
import com.renratec.with.ui.activity.FeedbackActivity;
import com.ycbjie.webviewlib.view.X5WebView;

public abstract class ActivityFeedbackBinding extends ViewDataBinding {

    @NonNull  public final LinearLayout rootLayout;
    @NonNull  public final ImageView backButton;

    @NonNull  public final ImageView submitButton;
    @NonNull  public final ImageView clearButton;

    @NonNull  public final WebProgress progressBar;
    @NonNull  public final TextView titleText;
    @NonNull  public final X5WebView webView;
    /**
     * Receives back, submit and clear button clicks; while it is null, those clicks do nothing.
     */
    @Bindable protected FeedbackActivity.ToolbarActions callback;

    /**
     * The subclass passes the views in this order from its bindings array.
     */
    protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout, ImageView backButton, 
        ImageView submitButton, ImageView clearButton, WebProgress progressBar, TextView titleText, X5WebView webView 
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.submitButton = submitButton;
        this.clearButton = clearButton;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.webView = webView;
    }
    public abstract void setCallback(@Nullable FeedbackActivity.ToolbarActions callback);
}
