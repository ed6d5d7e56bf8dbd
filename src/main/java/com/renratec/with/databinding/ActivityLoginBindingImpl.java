/*
 * Binds the login screen layout to a LoginViewModel and a click handler. It keeps the agreement
 * checkbox in step with the view model's agreement LiveData and routes clicks on four views to the
 * handler. Setters and LiveData callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose bits are set. Click listeners are ClickDispatcher instances tagged 1 to 4 that call back
 * into onItemClick, which reads the current handler when the click happens.
 */
package com.renratec.with.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.renratec.with.BR;
import com.renratec.with.R;
import com.renratec.with.click.ClickDispatcher;
import com.renratec.with.ui.activity.LoginActivity;
import com.renratec.with.viewmodel.LoginViewModel;

import me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData;

public class ActivityLoginBindingImpl extends ActivityLoginBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the layout ids of views that carry no binding expression to their slots, 6 and 7,
        // so mapBindings can still place them in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.agreement_text, 6);
        sViewsWithIds.put(R.id.login_title, 7);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Each ClickDispatcher is built once in the constructor, and the id passed to it is the
     * sourceId that onItemClick switches on.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback4;

    // Bit flags of the bindings that still have to be evaluated
    private long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array: slot 0 is the root, 1 to 5 are the tagged views,
        // and 6 and 7 are the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, and slot 0 is the agreement LiveData registered
        // in executeBindings.
        super(bindingComponent, root, 1, (MaterialCheckBox) bindings[5], (ImageView) bindings[1], (ImageView) bindings[2], (LinearLayout) bindings[6], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[7]);
        // mapBindings found each view by its tag, so the tags are cleared once the views are held
        // in fields.
        checkBox.setTag(null);
        closeImage.setTag(null);
        backImage.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        loginText.setTag(null);
        loginWithCodeText.setTag(null);
        setRootTag(root);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback4 = new ClickDispatcher(this, 4);
        // Replaces the -1 start value with the full-rebind bit, so the first executeBindings also
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 alone is enough, because every mask tested in executeBindings (0x19 and 0x10)
            // includes it.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1: handler, 2: view, 3: view model
        if (BR.view == variableId) {
            setView((View) variable);
        } else if (BR.click == variableId) {
            setHandler((com.renratec.with.ui.activity.LoginActivity.LoginClickProxy) variable);
        } else if (BR.viewmodel == variableId) {
            setViewModel((com.renratec.with.viewmodel.LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.renratec.with.ui.activity.LoginActivity.LoginClickProxy handler) {
        this.handler = handler;
        synchronized (this) {
            // Bit 4 appears in no mask in executeBindings, because onItemClick reads the handler
            // at click time, so this bit only marks the binding as pending.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    public void setView(@Nullable View view) {
        // No binding reads view, so this sets no dirty bit and requests no rebind.
        this.view = view;
    }

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 falls inside mask 0x19, so the checkbox is re-read from the new view model and
            // its LiveData is re-registered.
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, and any other id returns false so no rebind is
        // requested.
        if (localFieldId == 0) {
            return onDataChanged((BooleanLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onDataChanged(BooleanLiveData liveData, int fieldId) {
        // Field id 0 means the LiveData value as a whole changed, and returning true asks the base
        // class to schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits in one locked step means a change arriving during
            // evaluation sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LoginViewModel viewModel = this.viewModel;
        boolean value = false;
        // Example: a new view model sets bit 8, and 8 & 0x19 = 8, so the checkbox block runs. A
        // handler change alone (bit 4) gives 0 and skips it.
        long dirtyAgreementChecked = dirtyFlags & 0x19L;
        if (dirtyAgreementChecked != 0L) {
            BooleanLiveData agreementChecked = viewModel != null ? viewModel.getAgreementChecked() : null;
            // Moves the observer to the current LiveData, or drops it when the view model is null,
            // so later value changes reach onFieldChange as slot 0.
            updateLiveDataRegistration(0, agreementChecked);
            // A null view model, LiveData or value unboxes to false, which leaves the box
            // unchecked.
            value = safeUnbox(agreementChecked != null ? agreementChecked.getValue() : null);
        }
        if (dirtyAgreementChecked != 0L) {
            CompoundButtonBindingAdapter.setChecked(checkBox, value);
        }
        // Only a full invalidation attaches the listeners, since the ClickDispatcher fields never
        // change.
        if ((dirtyFlags & 0x10L) != 0L) {
            closeImage.setOnClickListener(mCallback1);
            backImage.setOnClickListener(mCallback2);
            loginText.setOnClickListener(mCallback3);
            loginWithCodeText.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                // The handler field is copied once for both the null check and the call, and a
                // null handler makes the click a no-op.
                LoginActivity.LoginClickProxy handler = this.handler;
                if (handler != null) {
                    handler.close();
                }
                break;
            }
            case 2: {
                // Id 2 comes from the back image and, like id 1 from the close image, calls
                // close().
                LoginActivity.LoginClickProxy handler2 = this.handler;
                if (handler2 != null) {
                    handler2.close();
                }
                break;
            }
            case 3: {
                LoginActivity.LoginClickProxy handler3 = this.handler;
                if (handler3 != null) {
                    handler3.onLoginClick();
                }
                break;
            }
            case 4: {
                LoginActivity.LoginClickProxy handler4 = this.handler;
                if (handler4 != null) {
                    handler4.onLoginWithCodeClick();
                }
                break;
            }
        }
    }
}
