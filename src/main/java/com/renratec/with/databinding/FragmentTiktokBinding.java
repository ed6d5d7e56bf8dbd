/*
 * Gives direct access to four views of a layout: a cover image, a loading bar, a RelativeLayout
 * container and a vertical pager. The concrete subclass finds them and passes them in through the
 * protected constructor.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.app.widget.VerticalViewPager;

public abstract class FragmentTiktokBinding extends ViewDataBinding {

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final VerticalViewPager pager;

  protected FragmentTiktokBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cover, ProgressBar loadingBar, RelativeLayout container,
      VerticalViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.loadingBar = loadingBar;
    this.container = container;
    this.pager = pager;
  }
}
