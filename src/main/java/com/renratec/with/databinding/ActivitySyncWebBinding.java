/*
 * Abstract base for the sync web screen binding, holding final references to thirteen views that
 * the subclass constructor passes in after mapping them from the layout. It also holds three
 * @Bindable fields, for the view model, the control click handler and a View, for the subclass to
 * read and write. Only the view model and proxy setters are declared here, both abstract, so
 * setting them depends on the generated subclass.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.renratec.with.app.widget.SyncBottomTabView;
import com.renratec.with.ui.activity.SyncWebActivity;
import com.renratec.with.viewmodel.SyncWebViewModel;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import net.lucode.hackware.magicindicator.MagicIndicator;

import pl.droidsonroids.gif.GifImageView;

public abstract class ActivitySyncWebBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout clTop;

  @NonNull
  public final FrameLayout flAlbumPreview;

  @NonNull
  public final FrameLayout flRecord;

  @NonNull
  public final FrameLayout flTiktok;

  @NonNull
  public final FrameLayout flWeb;

  @NonNull
  public final ImageView ivLeave;

  @NonNull
  public final GifImageView gifImageView;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final SwipeRecyclerView swipeRecyclerView;

  @NonNull
  public final SyncBottomTabView syncBottomTabView;

  @NonNull
  public final ViewPager2 viewPager;

  @Bindable
  protected SyncWebViewModel mViewModel;

  @Bindable
  protected SyncWebActivity.ControlClickHandler mProxy;

  @Bindable
  protected View mView;

  /**
   * The subclass supplies these views already cast from its bindings array, and _localFieldCount
   * says how many observed fields it will register.
   */
  protected ActivitySyncWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout clTop, FrameLayout flAlbumPreview, FrameLayout flRecord,
      FrameLayout flTiktok, FrameLayout flWeb, ImageView ivLeave,
      GifImageView gifImageView, ImageView ivShare, MagicIndicator magicIndicator,
      ConstraintLayout constraintLayout, SwipeRecyclerView swipeRecyclerView,
      SyncBottomTabView syncBottomTabView, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTop = clTop;
    this.flAlbumPreview = flAlbumPreview;
    this.flRecord = flRecord;
    this.flTiktok = flTiktok;
    this.flWeb = flWeb;
    this.ivLeave = ivLeave;
    this.gifImageView = gifImageView;
    this.ivShare = ivShare;
    this.magicIndicator = magicIndicator;
    this.constraintLayout = constraintLayout;
    this.swipeRecyclerView = swipeRecyclerView;
    this.syncBottomTabView = syncBottomTabView;
    this.viewPager = viewPager;
  }

  /**
   * Implemented by the subclass, which stores mViewModel and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable SyncWebViewModel viewModel);

  public abstract void setProxy(@Nullable SyncWebActivity.ControlClickHandler proxy);
}
