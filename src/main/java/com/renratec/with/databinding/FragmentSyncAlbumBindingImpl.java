/*
 * Binds the album-sharing layout to a SyncAlbumFragment.ShareController that handles its two
 * buttons; it observes no data. Pending work is kept as bits in mDirtyFlags: 0x1 for new actions
 * and 0x2 for invalidateAll. Only the 0x2 pass does view work, attaching the reset and share click
 * listeners. Each click then goes through a ClickDispatcher into onItemClick, which reads the
 * current actions and calls the matching method.
 */
package com.renratec.with.databinding;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gongwen.marqueen.SimpleMarqueeView;
import com.renratec.with.BR;
import com.renratec.with.R;
import com.renratec.with.app.widget.custom.SyncSwipRecyclerView;
import com.renratec.with.click.ClickDispatcher;
import com.renratec.with.ui.fragment.SyncAlbumFragment;

public class FragmentSyncAlbumBindingImpl extends FragmentSyncAlbumBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps views that have ids but no bindings to array slots 3 to 14; slots 0 to 2 are left for
     * the views found by their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * mCallback1 dispatches number 1 and mCallback2 number 2; executeBindings puts the first on
     * resetButton and the second on shareButton.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * Starts fully set but is replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_album_body, 3);
        sViewsWithIds.put(R.id.sr_album, 4);
        sViewsWithIds.put(R.id.ll_loading, 5);
        sViewsWithIds.put(R.id.loading_progress, 6);
        sViewsWithIds.put(R.id.tv_loading, 7);
        sViewsWithIds.put(R.id.rl_share, 8);
        sViewsWithIds.put(R.id.ll_share, 9);
        sViewsWithIds.put(R.id.iv_empty, 10);
        sViewsWithIds.put(R.id.marqueeView, 11);
        sViewsWithIds.put(R.id.tv_share_tips, 12);
        sViewsWithIds.put(R.id.fl_title, 13);
        sViewsWithIds.put(R.id.tv_title, 14);
    }

    public FragmentSyncAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the three tagged views plus the twelve ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentSyncAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 LiveData slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (FrameLayout) bindings[13]
            , (ImageView) bindings[2]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[9]
            , (ProgressBar) bindings[6]
            , (SimpleMarqueeView) bindings[11]
            , (RelativeLayout) bindings[8]
            , (ConstraintLayout) bindings[0]
            , (SyncSwipRecyclerView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[1]
            , (TextView) bindings[12]
            , (TextView) bindings[14]
            );
        this.shareButton.setTag(null);
        this.rootLayout.setTag(null);
        this.resetButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.click is handled; any other id returns false, and a value that is not a
        // ShareController fails the cast.
        if (BR.click == variableId) {
            setActions((SyncAlbumFragment.ShareController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActions(@Nullable SyncAlbumFragment.ShareController Actions) {
        this.mActions = Actions;
        synchronized(this) {
            // No branch in executeBindings tests 0x1, so this rebind changes no view; clicks still
            // use the new actions because onItemClick reads mActions when it runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock lets a change made during binding
            // schedule its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a pass that includes 0x2, which only invalidateAll sets.
        if ((dirtyFlags & 0x2L) != 0) {

            this.shareButton.setOnClickListener(mCallback2);
            this.resetButton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // actions
        com.renratec.with.ui.fragment.SyncAlbumFragment.ShareController actions = mActions;
        // actions != null
        boolean actionsJavaLangObjectNull = false;



        // 1 comes from resetButton and calls resetShareState; 2 comes from shareButton and calls
        // startShareAlbum; any other id does nothing.
        switch(sourceId) {
            case 1: {
                // actions != null
                actionsJavaLangObjectNull = (actions) != (null);
                // actions != null
                if (actionsJavaLangObjectNull) {



                    actions.resetShareState();
                }
                break;
            }
            case 2: {
                // actions != null
                actionsJavaLangObjectNull = (actions) != (null);
                // actions != null
                if (actionsJavaLangObjectNull) {



                    actions.startShareAlbum();
                }
                break;
            }
        }
        return;
    }
}
