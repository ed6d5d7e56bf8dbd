/*
 * Declares the album-preview fragment's binding. It holds five public final view references, set
 * once by the constructor, and two @Bindable variables kept in protected fields. Of the two
 * variables, only proxyClick has a setter declared here, the abstract setProxyClick. The view
 * variable has no setter in this class.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.app.widget.custom.PreviewRecyclerView;
import com.renratec.with.ui.fragment.AlbumPreviewFragment;

public abstract class FragmentAlbumPreviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final PreviewRecyclerView previewRecyclerView;

  @NonNull
  public final TextView textView;

  /**
   * Click handler variable. It is protected, so outside code sets it only through setProxyClick.
   */
  @Bindable
  protected AlbumPreviewFragment.PreviewCloseNotifier proxyClick;

  /**
   * Second bindable variable; this class declares no setter for it.
   */
  @Bindable
  protected View view;

  protected FragmentAlbumPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linearLayout, ProgressBar progressBar,
      ConstraintLayout constraintLayout, PreviewRecyclerView previewRecyclerView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.constraintLayout = constraintLayout;
    this.previewRecyclerView = previewRecyclerView;
    this.textView = textView;
  }

  /**
   * Takes null, so callers can clear the handler.
   */
  public abstract void setProxyClick(@Nullable AlbumPreviewFragment.PreviewCloseNotifier proxyClick);
}
