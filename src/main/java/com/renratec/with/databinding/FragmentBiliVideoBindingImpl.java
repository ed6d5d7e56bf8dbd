/*
 * Binds the search-and-pager layout to two variables, a search toggle callback and a view model.
 * The public constructor maps the inflated views into numbered slots through sViewsWithIds, and
 * the private one hands slots 1 to 6 to the superclass fields and requests a first rebind.
 * setVariable routes a BR id to setCallback or setViewModel, and each of those stores the value,
 * sets its own dirty bit and notifies listeners. executeBindings later takes and clears the bits
 * under the lock. When the callback bit is set and a callback is present, it wires the search and
 * cancel clicks.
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

public class FragmentBiliVideoBindingImpl extends FragmentBiliVideoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the slot that mapBindings fills, so these numbers must match the indices the
    // private constructor casts.
    sViewsWithIds.put(R.id.rl_top_body, 1);
    sViewsWithIds.put(R.id.fl_search, 2);
    sViewsWithIds.put(R.id.et_search, 3);
    sViewsWithIds.put(R.id.tv_cancel, 4);
    sViewsWithIds.put(R.id.indicator, 5);
    sViewsWithIds.put(R.id.vp_tiktok_preview, 6);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentBiliVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: 0 is the root, the others the views put in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentBiliVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.EditText) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[5]
        , (androidx.viewpager2.widget.ViewPager2) bindings[6]);
    // mapBindings finds views through their tags, so the root's tag is cleared once it has been
    // read. setRootTag then records this binding on the root.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // mDirtyFlags is read and written only under this object's lock, here, in the setters and in
    // executeBindings.
    synchronized(this) {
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
    // Ids other than click and viewmodel return false, which tells the caller the variable does
    // not belong to this layout. A value of the wrong type fails the cast.
    if (BR.click == variableId) {
      setCallback((com.renratec.with.ui.fragment.BiliVideoFragment.SearchToggle) variable);
    } else if (BR.viewmodel == variableId) {
      setViewModel((com.renratec.with.viewmodel.BiliVideoViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCallback(@Nullable com.renratec.with.ui.fragment.BiliVideoFragment.SearchToggle callback) {
    this.mCallback = callback;
    synchronized(this) {
      // Bit 0x1 marks the callback as changed, and it is the only bit executeBindings tests.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.click);
  }

  @Override
  public void setViewModel(@Nullable com.renratec.with.viewmodel.BiliVideoViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // Bit 0x2 marks the view model as changed. The view model is stored but not read by
      // executeBindings.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewmodel);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable field is watched and none can report a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // The flags are copied and cleared in one locked step, so a setter that runs during the
      // binding pass leaves fresh bits for the next pass instead of losing them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final com.renratec.with.ui.fragment.BiliVideoFragment.SearchToggle callback = mCallback;
    // Example: after setCallback alone the flags are 0x1, and 0x1 & 0x1 is non-zero, so both
    // listeners are set. A null callback skips this block and leaves any earlier listeners in
    // place.
    if ((dirtyFlags & 0x1L) != 0 && callback != null) {
      // The search toggle opens the search box; its cancel closes it.
      mboundView0.findViewById(R.id.tv_search).setOnClickListener(v -> callback.showSearch());
      tvCancel.setOnClickListener(v -> callback.hideSearch());
    }
  }

  /**
   * Field initialisers run after the superclass constructor, so this all-bits value is in place
   * until the constructor's invalidateAll overwrites it.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
