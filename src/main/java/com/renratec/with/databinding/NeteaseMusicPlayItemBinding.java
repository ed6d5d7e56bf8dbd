/*
 * Exposes five views of an item layout as non-null final fields, set once through the protected
 * constructor: an image, a close icon, a ConstraintLayout and two text views. The field named root
 * is a separate reference from the root view handed to ViewDataBinding as _root.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import net.steamcrafted.materialiconlib.MaterialIconView;

public abstract class NeteaseMusicPlayItemBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialIconView closeIcon;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  protected NeteaseMusicPlayItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, MaterialIconView closeIcon, ConstraintLayout root, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.closeIcon = closeIcon;
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
