/*
 * Wires the feedback layout's three toolbar buttons to the bindable callback. One mapBindings pass
 * fills seven slots: views without an id entry at 0 to 3, and the id-matched title, progress bar
 * and web view at 4 to 6. No observable data is bound, so mDirtyFlags holds only 0x1 for a new
 * callback and 0x2 for a full rebind. executeBindings only attaches the click dispatchers, and
 * each click arrives in onItemClick with its dispatcher's id.
 */
package com.renratec.with.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.BR;
import com.renratec.with.R;
import com.renratec.with.app.widget.WebProgress;
import com.renratec.with.click.ClickDispatcher;
import com.renratec.with.ui.activity.FeedbackActivity;
import com.ycbjie.webviewlib.view.X5WebView;

public class ActivityFeedbackBindingImpl extends ActivityFeedbackBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Attached in executeBindings: id 1 to backButton, id 2 to submitButton, and id 3 to
     * clearButton.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These indices must match the casts in the private constructor: title at 4, progress bar
        // at 5, web view at 6.
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.progress, 5);
        sViewsWithIds.put(R.id.webview, 6);
    }

    public ActivityFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7
                , sIncludes, sViewsWithIds));
    }

    private ActivityFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // Zero observed fields, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (WebProgress) bindings[5]
                , (TextView) bindings[4]
                , (X5WebView) bindings[6]
        );
        // Only slots 0 to 3, the views not found by id, have their tags cleared.
        this.rootLayout.setTag(null);
        this.backButton.setTag(null);
        this.submitButton.setTag(null);
        this.clearButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback1 = new ClickDispatcher(this, 1);
        // Runs after the dispatchers exist, because the pass it schedules attaches them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.click is accepted; any other id returns false and leaves the binding unchanged.
        if (BR.click == variableId) {
            setCallback((FeedbackActivity.ToolbarActions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setCallback(@Nullable FeedbackActivity.ToolbarActions Callback) {
        this.callback = Callback;
        synchronized (this) {
            // Bit 0x1 is never checked in executeBindings. onItemClick reads this.callback when a
            // click happens, so a new callback needs no rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only a full rebind attaches the listeners, since the dispatcher objects never change.
        if ((dirtyFlags & 0x2L) != 0) {

            this.backButton.setOnClickListener(mCallback1);
            this.clearButton.setOnClickListener(mCallback3);
            this.submitButton.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {



        // Id 1 (backButton) calls goBack, id 2 (submitButton) calls close, and id 3 (clearButton)
        // calls showMore. A null callback or any other id ignores the click.
        switch(sourceId) {
            case 1: {
                // callback
                FeedbackActivity.ToolbarActions callback = this.callback;



                boolean callbackJavaLangObjectNull = false;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {






                    callback.goBack();
                }
                break;
            }
            case 2: {
                // callback
                FeedbackActivity.ToolbarActions callback = this.callback;



                boolean callbackJavaLangObjectNull = false;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {






                    callback.close();
                }
                break;
            }
            case 3: {
                // callback
                FeedbackActivity.ToolbarActions callback = this.callback;



                boolean callbackJavaLangObjectNull = false;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {






                    callback.showMore();
                }
                break;
            }
        }
    }
}
