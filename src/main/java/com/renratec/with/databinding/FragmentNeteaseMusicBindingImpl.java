/*
 * Binds the music tab layout to a tab page listener and a view model. The public constructor maps
 * three slots, and the private one passes the indicator and pager to the superclass and requests
 * one rebind. setVariable dispatches by BR id to the two setters, which store the value, set a
 * dirty bit and notify listeners. executeBindings only clears the flags, so both variables are
 * kept for the screen to read through the getters and no view changes.
 */
package com.renratec.with.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.BR;
import com.renratec.with.R;

public class FragmentNeteaseMusicBindingImpl extends FragmentNeteaseMusicBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers must match the indices cast in the private constructor: 1 for the indicator and
    // 2 for the pager.
    sViewsWithIds.put(R.id.indicator, 1);
    sViewsWithIds.put(R.id.vp_tiktok_preview, 2);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentNeteaseMusicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 slots: 0 is the root, the others the views put in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentNeteaseMusicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[1]
        , (androidx.viewpager2.widget.ViewPager2) bindings[2]);
    // Slot 0 is the LinearLayout root. Its tag is cleared once mapping has read it, and setRootTag
    // then ties this binding to it.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is a bit apart from the setters' 0x1 and 0x2. It makes hasPendingBindings true without
      // marking either variable as changed.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // A value of the wrong type fails the cast. Any id other than click or viewmodel returns
    // false.
    if (BR.click == variableId) {
      setCallback((com.renratec.with.ui.fragment.NeteaseMusicFragment.TabPageListener) variable);
    } else if (BR.viewmodel == variableId) {
      setViewModel((com.renratec.with.viewmodel.NeteaseMusicViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCallback(@Nullable com.renratec.with.ui.fragment.NeteaseMusicFragment.TabPageListener callback) {
    this.mCallback = callback;
    synchronized(this) {
      // Bit 0x1 records that the callback changed. notifyPropertyChanged then informs listeners
      // registered for the click id.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.click);
  }

  @Override
  public void setViewModel(@Nullable com.renratec.with.viewmodel.NeteaseMusicViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // Bit 0x2 records that the view model changed. Listeners for the viewmodel id are notified.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewmodel);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (count 0), so there is never a change to report.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing under the lock matches the locked writes in the setters and invalidateAll.
    synchronized(this) {
      // Nothing is bound, so this only clears the pending flags.
      mDirtyFlags = 0;
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
