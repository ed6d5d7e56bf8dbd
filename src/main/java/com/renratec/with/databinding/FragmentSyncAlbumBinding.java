/*
 * Declares the shared album layout's view fields and its one bindable variable. The generated
 * subclass maps the inflated views and passes them to the constructor, which stores each in a
 * final field of the same name. setActions is left to the subclass to store the controller, mark
 * it dirty and request a rebind. getActions returns the stored field directly.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gongwen.marqueen.SimpleMarqueeView;
import com.renratec.with.app.widget.custom.SyncSwipRecyclerView;
import com.renratec.with.ui.fragment.SyncAlbumFragment;

/**
 * View references for the shared album layout, and its one variable: the share controller that
 * the reset and share buttons call.
 */
public abstract class FragmentSyncAlbumBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flAlbumBody;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final SimpleMarqueeView marqueeView;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SyncSwipRecyclerView srAlbum;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final TextView tvShareTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Null until setActions is called, and getActions returns it as stored.
   */
  @Bindable
  protected SyncAlbumFragment.ShareController mActions;

  /**
   * The fifteen views must be passed in exactly this parameter order, because several share a
   * type: three TextViews, two FrameLayouts and two LinearLayouts. A swapped pair would still
   * compile but land in the wrong fields.
   */
  protected FragmentSyncAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAlbumBody, FrameLayout flTitle, ImageView shareButton, ImageView ivEmpty,
      LinearLayout llLoading, LinearLayout llShare, ProgressBar loadingProgress,
      SimpleMarqueeView marqueeView, RelativeLayout rlShare, ConstraintLayout rootLayout,
      SyncSwipRecyclerView srAlbum, TextView tvLoading, TextView resetButton,
      TextView tvShareTips, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flAlbumBody = flAlbumBody;
    this.flTitle = flTitle;
    this.shareButton = shareButton;
    this.ivEmpty = ivEmpty;
    this.llLoading = llLoading;
    this.llShare = llShare;
    this.loadingProgress = loadingProgress;
    this.marqueeView = marqueeView;
    this.rlShare = rlShare;
    this.rootLayout = rootLayout;
    this.srAlbum = srAlbum;
    this.tvLoading = tvLoading;
    this.resetButton = resetButton;
    this.tvShareTips = tvShareTips;
    this.tvTitle = tvTitle;
  }

  /**
   * Implemented by the generated subclass; null is accepted.
   */
  public abstract void setActions(@Nullable SyncAlbumFragment.ShareController actions);

  @Nullable
  public SyncAlbumFragment.ShareController getActions() {
    return mActions;
  }
}
