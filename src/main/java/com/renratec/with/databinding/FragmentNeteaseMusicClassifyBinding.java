/*
 * Holds a category label, a container and a swipe list for the music category page. The generated
 * subclass sets each final field once, from mapped layout slots 1 to 3.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * View references for a music category list. It has no bindable variables.
 */
public abstract class FragmentNeteaseMusicClassifyBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvClassify;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SwipeRecyclerView rv;

  /**
   * Views arrive in parameter order and are stored unchanged. The subclass passes 0 local fields
   * since nothing is bound.
   */
  protected FragmentNeteaseMusicClassifyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvClassify, FrameLayout root, SwipeRecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvClassify = tvClassify;
    this.root = root;
    this.rv = rv;
  }
}
