/*
 * Maps the views of the pager layout into their slots and passes them to the abstract parent. The
 * layout declares no variables or observed fields, so executeBindings only clears the dirty state.
 * The bit that invalidateAll sets keeps hasPendingBindings true until that pass runs.
 */
package com.renratec.with.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratec.with.R;

public class FragmentTiktokBindingImpl extends FragmentTiktokBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // The view with id iv_close fills slot 3 and is handed on as cover, and iv_loading fills slot
    // 2 as loadingBar; slot 0 is the root container.
    sViewsWithIds.put(R.id.vp_tiktok_preview, 1);
    sViewsWithIds.put(R.id.iv_loading, 2);
    sViewsWithIds.put(R.id.iv_close, 3);
  }

  public FragmentTiktokBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus the three ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentTiktokBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ProgressBar) bindings[2]
        , (android.widget.RelativeLayout) bindings[0]
        , (com.renratec.with.app.widget.VerticalViewPager) bindings[1]
        );
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough: a non-zero value means a pass is pending.
        mDirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables exist, so every id is reported as set and nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
