/*
 * Maps the video list layout into three slots, the root, swipeRefresh and rv, and passes the two
 * list views to the parent. With no variables, binding never touches a view; each pass just zeroes
 * the pending mask under the lock.
 */
package com.renratec.with.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.R;

public class FragmentBiliClassifyVideoBindingImpl extends FragmentBiliClassifyVideoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swipeRefresh, 1);
    sViewsWithIds.put(R.id.rv, 2);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public FragmentBiliClassifyVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 slots: 0 is the root, the others the views put in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentBiliClassifyVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 1 and 2 must hold a SwipeRefreshLayout and a SyncSwipRecyclerView respectively, or the
    // casts throw.
    super(bindingComponent, root, 0
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
        , (com.renratec.with.app.widget.custom.SyncSwipRecyclerView) bindings[2]);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs after every field is assigned, leaving exactly one pending pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until the first executeBindings, and again after any invalidateAll.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables: every id reports success, as for the other layouts without variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so nothing triggers a rebind on its own.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so this only clears the pending flags.
      mDirtyFlags = 0;
    }
  }

  /**
   * All ones at first; invalidateAll in the constructor replaces this with 0x1 before any read.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
