/*
 * Holds typed, non-null references to four views of a layout: a progress widget, a title bar, a
 * RelativeLayout container and a web view. A subclass looks the views up and passes them to the
 * protected constructor, which also forwards the binding component, root view and observed-field
 * count to ViewDataBinding.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.app.widget.WebProgress;
import com.renratec.with.app.widget.custom.SyncTogetherX5WebView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public abstract class FragmentSyncWebUrlBinding extends ViewDataBinding {

  @NonNull
  public final WebProgress progress;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SyncTogetherX5WebView webView;

  protected FragmentSyncWebUrlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebProgress progress, CommonTitleBar titleBar, RelativeLayout container,
      SyncTogetherX5WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.titleBar = titleBar;
    this.container = container;
    this.webView = webView;
  }
}
