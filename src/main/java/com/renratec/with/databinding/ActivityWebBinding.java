/*
 * Declares the web screen's binding as four public final view references, set once by the subclass
 * constructor. titleBar is typed as a plain View, so callers get only View methods unless they
 * cast. webView is an X5WebView and webProgress a WebProgress.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.app.widget.WebProgress;
import com.ycbjie.webviewlib.view.X5WebView;

/**
 * Holds the web screen's container, progress bar, title bar and X5WebView; it has no variables.
 */
public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final WebProgress webProgress;

  @NonNull
  public final View titleBar;

  @NonNull
  public final X5WebView webView;

  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, WebProgress webProgress, View titleBar, X5WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.webProgress = webProgress;
    this.titleBar = titleBar;
    this.webView = webView;
  }
}
