/*
 * Wires the album preview layout through the data binding runtime: mapBindings fills six view
 * slots, the constructor casts them into the parent's fields, and a first full bind is scheduled.
 * That pass only attaches one listener to the close text, and the listener reaches onItemClick,
 * which reads the current proxyClick at click time. The dirty mask is guarded by this object's
 * lock.
 */
package com.renratec.with.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.BR;
import com.renratec.with.R;
import com.renratec.with.click.ClickDispatcher;
import com.renratec.with.ui.fragment.AlbumPreviewFragment;

/**
 * Binds the album preview layout. The close text forwards its click to the close handler through
 * ClickDispatcher id 1.
 */
public class FragmentAlbumPreviewBindingImpl extends FragmentAlbumPreviewBinding implements ClickDispatcher.ClickCallback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root and slot 1 the tagged close text; these ids follow.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cl_preview, 2);
    sViewsWithIds.put(R.id.rv_photos, 3);
    sViewsWithIds.put(R.id.ll_preview_loading, 4);
    sViewsWithIds.put(R.id.pb_preview, 5);
  }

  @NonNull
  private final FrameLayout mboundView0;

  @Nullable
  private final View.OnClickListener mCallback1;

  // dirty flag: 0x1 proxyClick, 0x2 full refresh
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentAlbumPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root, the close text and the four ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentAlbumPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the slot numbers, in the order the parent constructor takes them; a wrong
    // slot fails here with ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.ProgressBar) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (com.renratec.with.app.widget.custom.PreviewRecyclerView) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textView.setTag(null);
    setRootTag(root);
    // Built before invalidateAll, so the first bind has a listener to attach.
    mCallback1 = new ClickDispatcher(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the mask rather than adding to it; the full-refresh bit covers everything the
      // proxy bit would.
      mDirtyFlags = 0x2L;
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
    if (BR.click == variableId) {
      // A value of the wrong type throws ClassCastException; an unknown id returns false and
      // stores nothing.
      setProxyClick((AlbumPreviewFragment.PreviewCloseNotifier) variable);
    } else if (BR.view == variableId) {
      // The view is stored only; no binding reads it.
      this.view = (View) variable;
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProxyClick(@Nullable AlbumPreviewFragment.PreviewCloseNotifier proxyClick) {
    this.proxyClick = proxyClick;
    synchronized(this) {
      // Only the proxy bit is set, and executeBindings ignores it: after a bind the mask is 0,
      // this makes it 0x1, and the next pass sees 0x1 & 0x2 == 0 and skips, yet clicks still reach
      // the new proxy.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.click);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Taking and zeroing the mask under the lock keeps any change made during the pass for the
      // next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The listener reads proxyClick when it fires, so it is attached once on a full refresh.
    if ((dirtyFlags & 0x2L) != 0) {
      this.textView.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void onItemClick(int sourceId, View callbackArg_0) {
    // One local read means the null check and the call use the same proxy; with none set the click
    // does nothing, and sourceId is ignored because only id 1 exists.
    AlbumPreviewFragment.PreviewCloseNotifier proxyClick = this.proxyClick;
    if (proxyClick != null) {
      proxyClick.notifyPreviewClosed();
    }
  }
}
