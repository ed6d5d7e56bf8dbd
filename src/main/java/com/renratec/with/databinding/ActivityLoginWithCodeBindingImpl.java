/*
 * Binds the login-with-code layout to a LoginRegisterViewModel and a click handler in both
 * directions. Phone and code LiveData fill the two edit texts, and text watchers write user edits
 * back into the view model. It also derives the clear-button visibility and the login button's
 * enabled state from the lengths of phone and code, and shows the view model's code-button text.
 * Setters, LiveData callbacks and invalidateAll only set bits in mDirtyFlags and request a rebind,
 * and executeBindings takes and clears them to update the affected views. Four ClickDispatcher
 * listeners feed ids to onItemClick, which maps them to handler calls.
 */
package com.renratec.with.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.renratec.with.BR;
import com.renratec.with.R;
import com.renratec.with.app.widget.statebutton.StateButton;
import com.renratec.with.click.ClickDispatcher;
import com.renratec.with.ui.activity.LoginWithCodeActivity;
import com.renratec.with.viewmodel.LoginRegisterViewModel;

import me.hgj.jetpackmvvm.callback.livedata.StringLiveData;

public class ActivityLoginWithCodeBindingImpl extends ActivityLoginWithCodeBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Id-only views get slots 7 to 11 of the bindings array, and the tagged views use slots 1
        // to 6.
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.subtitle_text, 8);
        sViewsWithIds.put(R.id.title_text, 9);
        sViewsWithIds.put(R.id.bottom_layout, 10);
        sViewsWithIds.put(R.id.top_layout, 11);
    }

    /**
     * Runs after the user edits the code field: it reads the field's text and stores it in the
     * view model's code LiveData. With no view model or no LiveData, the edit is not stored
     * anywhere.
     */
    private InverseBindingListener codeTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(codeEdit);
            LoginRegisterViewModel viewModel = ActivityLoginWithCodeBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                MutableLiveData<String> codeInput = viewModel.getCodeInput();
                boolean codeInputCodeInputMutableLiveDataJavaLangStringNull = codeInput != null;
                if (codeInputCodeInputMutableLiveDataJavaLangStringNull) {
                    codeInput.setValue(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener phoneTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Follows the same path as codeTextListener, but for the phone field and
            // getPhoneInput().
            String callbackArg_0 = TextViewBindingAdapter.getTextString(phoneEdit);
            LoginRegisterViewModel viewModel = ActivityLoginWithCodeBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                MutableLiveData<String> phoneInput = viewModel.getPhoneInput();
                boolean phoneInputPhoneInputMutableLiveDataJavaLangStringNull = phoneInput != null;
                if (phoneInputPhoneInputMutableLiveDataJavaLangStringNull) {
                    phoneInput.setValue(callbackArg_0);
                }
            }
        }
    };

    @NonNull
    private final ConstraintLayout rootLayout;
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

    public ActivityLoginWithCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root at 0, tagged views at 1 to 6, and id-only views at 7 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityLoginWithCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 observed fields are slots 0 (phone), 1 (code-button text) and 2 (code), matching
        // onFieldChange.
        super(bindingComponent, root, 3, (AppCompatEditText) bindings[3], (AppCompatEditText) bindings[1], (FrameLayout) bindings[5], (ImageView) bindings[2], (LinearLayout) bindings[11], (LinearLayout) bindings[10], (StateButton) bindings[6], (View) bindings[7], (TextView) bindings[4], (TextView) bindings[9], (TextView) bindings[8]);
        codeEdit.setTag(null);
        phoneEdit.setTag(null);
        sendCodeLayout.setTag(null);
        clearButton.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        loginButton.setTag(null);
        switchText.setTag(null);
        setRootTag(root);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback4 = new ClickDispatcher(this, 4);
        // Sets bit 0x40 so the first pass attaches watchers and listeners and evaluates every
        // value.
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
            // 0x40 is in every mask that executeBindings tests, so it forces a complete pass.
            mDirtyFlags = 64L;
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
            setHandler((com.renratec.with.ui.activity.LoginWithCodeActivity.LoginWithCodeClickProxy) variable);
        } else if (BR.viewmodel == variableId) {
            setViewModel((com.renratec.with.viewmodel.LoginRegisterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setView(@Nullable View view) {
        // No binding reads view, so no bit is set and no rebind is requested.
        this.view = view;
    }

    @Override
    public void setHandler(@Nullable com.renratec.with.ui.activity.LoginWithCodeActivity.LoginWithCodeClickProxy handler) {
        this.handler = handler;
        synchronized (this) {
            // 0x10 is in no mask, because onItemClick reads the handler when a click happens.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable LoginRegisterViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is in every value mask, so a new view model re-registers all three LiveData and
            // refreshes every bound value.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateLiveDataRegistration calls in executeBindings, and unknown
        // slots return false without a rebind.
        if (localFieldId == 0) {
            return onPhoneChanged((StringLiveData) object, fieldId);
        } else if (localFieldId == 1) {
            return onSwitchTextChanged((StringLiveData) object, fieldId);
        } else if (localFieldId == 2) {
            return onCodeChanged((StringLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onPhoneChanged(StringLiveData liveData, int fieldId) {
        // Only field id 0, a change of the whole value, is treated as a change.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onSwitchTextChanged(StringLiveData liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onCodeChanged(StringLiveData liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 4 is in both masks 0x64 and 0x65, so a code change rewrites the code field and
            // re-checks the login button.
            mDirtyFlags |= 4L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Bits: 1 phone LiveData, 2 code-button text, 4 code LiveData, 0x10 handler, 0x20 view
            // model, 0x40 full rebind. 0x80 and 0x100 are only set on the local copy.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LoginRegisterViewModel viewModel = this.viewModel;
        String codeButtonText = null;
        String code = null;
        // A phone, code, view model or full-rebind change reaches this block, because loginEnable
        // needs both lengths even when only one LiveData changed.
        long dirtyPhoneFlag = dirtyFlags & 0x65L;
        String phone = null;
        int ivClearVisiable = 0;
        boolean loginEnable = false;
        if (dirtyPhoneFlag != 0L) {
            StringLiveData phoneInput = viewModel != null ? viewModel.getPhoneInput() : null;
            StringLiveData codeInput = viewModel != null ? viewModel.getCodeInput() : null;
            // Both inputs are re-registered together, so a new view model re-subscribes phone and
            // code in one step.
            updateLiveDataRegistration(0, phoneInput);
            updateLiveDataRegistration(2, codeInput);
            phone = phoneInput != null ? phoneInput.getValue() : null;
            code = codeInput != null ? codeInput.getValue() : null;
            int phoneLength = phone != null ? phone.length() : 0;
            // A null string counts as length 0, and lengths count characters. Example: an
            // 11-character phone with a 5-character code gives true & false, so login stays
            // disabled until the sixth code character arrives.
            int codeLength = code != null ? code.length() : 0;
            // Visibility depends only on the phone, so a code-only change (bit 4) gives 4 & 0x61 =
            // 0 and skips this.
            long dirtyPhoneLength = dirtyFlags & 0x61L;
            if (dirtyPhoneLength != 0L) {
                boolean phoneLengthJavaLangStringPhoneLengthGT0 = (phoneLength > 0);
                if (dirtyPhoneLength != 0L) {
                    // records which visibility branch was taken
                    dirtyFlags |= phoneLengthJavaLangStringPhoneLengthGT0 ? 0x100L : 0x80L;
                }
                // An empty or null phone hides the button but keeps its space.
                ivClearVisiable = phoneLengthJavaLangStringPhoneLengthGT0 ? View.VISIBLE : View.INVISIBLE;
            }
            // login needs an 11-digit phone number and a 6-digit code
            loginEnable = phoneLength == 11 & codeLength == 6;
        }
        // Only a code-button text, view model or full-rebind change reaches this block, so input
        // changes do not re-read the text.
        long dirtyCodeText = dirtyFlags & 0x62L;
        if (dirtyCodeText != 0L) {
            StringLiveData codeText = viewModel != null ? viewModel.getCodeButtonText() : null;
            updateLiveDataRegistration(1, codeText);
            codeButtonText = codeText != null ? codeText.getValue() : null;
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            // The code field is written back on code, view model or full-rebind changes, but not
            // on phone-only changes.
            TextViewBindingAdapter.setText(codeEdit, code);
        }
        if ((dirtyFlags & 0x40L) != 0L) {
            // Watchers and click listeners are attached only on a full rebind, since their fields
            // never change.
            TextViewBindingAdapter.setTextWatcher(codeEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, codeTextListener);
            TextViewBindingAdapter.setTextWatcher(phoneEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, phoneTextListener);
            sendCodeLayout.setOnClickListener(mCallback3);
            clearButton.setOnClickListener(mCallback1);
            switchText.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            // The phone text and clear-button visibility share mask 0x61, so both use values
            // computed in the same pass.
            TextViewBindingAdapter.setText(phoneEdit, phone);
            clearButton.setVisibility(ivClearVisiable);
        }
        if ((dirtyFlags & 0x65L) != 0L) {
            // ViewBindingAdapter.setOnClick installs mCallback4 and makes the button clickable
            // only when loginEnable is true.
            loginButton.setEnabled(loginEnable);
            ViewBindingAdapter.setOnClick(loginButton, mCallback4, loginEnable);
        }
        // dirtyCodeText already holds dirtyFlags & 0x62, so this runs whenever the text block
        // above ran.
        if ((dirtyCodeText & 0x62L) != 0L) {
            TextViewBindingAdapter.setText(switchText, codeButtonText);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                // The handler is read at click time, so the latest one set is used, and a null
                // handler makes the click do nothing.
                LoginWithCodeActivity.LoginWithCodeClickProxy handler = this.handler;
                if (handler != null) {
                    handler.clearPhoneNumber();
                }
                break;
            }
            case 2: {
                LoginWithCodeActivity.LoginWithCodeClickProxy handler2 = this.handler;
                if (handler2 != null) {
                    handler2.sendCode();
                }
                break;
            }
            // Ids 3 and 4 both call login().
            case 3: {
                LoginWithCodeActivity.LoginWithCodeClickProxy handler3 = this.handler;
                if (handler3 != null) {
                    handler3.login();
                }
                break;
            }
            case 4: {
                LoginWithCodeActivity.LoginWithCodeClickProxy handler4 = this.handler;
                if (handler4 != null) {
                    handler4.login();
                }
                break;
            }
        }
    }
}
