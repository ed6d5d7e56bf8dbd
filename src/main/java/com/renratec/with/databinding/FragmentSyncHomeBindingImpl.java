/*
 * Binds the search layout to a SyncHomeViewModel in both directions. The view model's loading flag
 * and webUrl text drive the search input's text and the visibility of the clear and submit
 * buttons, while typing in the input writes the text back into webUrl. Pending work is kept as
 * bits in mDirtyFlags: 0x1 loading, 0x2 webUrl, 0x8 actions, 0x10 view model and 0x20
 * invalidateAll. The clear and submit buttons report clicks through ClickDispatcher into
 * onItemClick, which calls the current SearchCallbacks.
 */
package com.renratec.with.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.renratec.with.BR;
import com.renratec.with.R;
import com.renratec.with.app.widget.FlowLayout;
import com.renratec.with.app.widget.custom.round.RCRelativeLayout;
import com.renratec.with.click.ClickDispatcher;
import com.renratec.with.ui.fragment.SyncHomeFragment;
import com.renratec.with.viewmodel.SyncHomeViewModel;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData;
import me.hgj.jetpackmvvm.callback.livedata.StringLiveData;

public class FragmentSyncHomeBindingImpl extends FragmentSyncHomeBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps the six id-only views to slots 4 to 9, after the tagged root (emptyState), input, clear
     * and submit views in slots 0 to 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.rl_body, 6);
        sViewsWithIds.put(R.id.iv_logo, 7);
        sViewsWithIds.put(R.id.flowLayout, 8);
        sViewsWithIds.put(R.id.sr_search, 9);
    }

    /**
     * Installed as the input's text watcher on the 0x20 pass; on each edit it reads the field's
     * text and sets it into viewModel.webUrl, doing nothing if either is null. The set fires the
     * webUrl observer, which rebinds the input, and TextViewBindingAdapter.setText skips text that
     * already matches, so the round trip stops there.
     */
    private InverseBindingListener textChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.webUrl.get()
            //         is viewModel.webUrl.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(searchInput);
            // localize variables for thread safety
            // viewModel.webUrl != null
            boolean viewModelWebUrlJavaLangObjectNull = false;
            // viewModel.webUrl
            MutableLiveData<java.lang.String> viewModelWebUrl = null;
            // viewModel
            com.renratec.with.viewmodel.SyncHomeViewModel viewModel = FragmentSyncHomeBindingImpl.this.viewModel;



            // viewModel != null
            viewModelWebUrlJavaLangObjectNull = (viewModel) != (null);
            if (viewModelWebUrlJavaLangObjectNull) {


                viewModelWebUrl = viewModel.getWebUrl();
                // viewModel.webUrl != null
                viewModelWebUrlJavaLangObjectNull = (viewModelWebUrl) != (null);
                if (viewModelWebUrlJavaLangObjectNull) {




                    // setValue must run on the main thread, which holds here because text watchers
                    // are called there.
                    viewModelWebUrl.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Starts fully set, but the constructor's invalidateAll replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;

    public FragmentSyncHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSyncHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 LiveData slots: 0 for loading and 1 for webUrl, as registered in executeBindings.
        super(bindingComponent, root, 2
            , (AppCompatEditText) bindings[1]
            , (FlowLayout) bindings[8]
            , (ImageView) bindings[2]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[4]
            , (RCRelativeLayout) bindings[6]
            , (SwipeRecyclerView) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (RelativeLayout) bindings[0]
            );
        this.searchInput.setTag(null);
        this.clearButton.setTag(null);
        this.submitButton.setTag(null);
        this.emptyState.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback1 = new ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x20, which every mask in executeBindings includes,
                // so a full pass re-reads both LiveData and reattaches the watcher and click
                // listeners.
                mDirtyFlags = 0x20L;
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
        // Maps BR.view, BR.click and BR.viewmodel to their setters; other ids return false.
        if (BR.view == variableId) {
            setContentView((android.view.View) variable);
        }
        else if (BR.click == variableId) {
            setActions((SyncHomeFragment.SearchCallbacks) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewModel((SyncHomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActions(@Nullable SyncHomeFragment.SearchCallbacks Actions) {
        this.actions = Actions;
        synchronized(this) {
            // No mask in executeBindings includes 0x8, so this rebind changes no view; onItemClick
            // reads the callbacks at click time.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable SyncHomeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in every value mask, so a new view model re-reads loading and webUrl and
            // moves both registrations to its LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }
    /**
     * Unlike the other setters it sets no dirty bit and schedules no rebind, so no view reacts to
     * it.
     */
    public void setContentView(@Nullable View ContentView) {
        this.contentView = ContentView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onHasInputChanged((BooleanLiveData) object, fieldId);
            case 1 :
                return onInputTextChanged((StringLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0, the loading LiveData, sets 0x1; masks 0x31 and 0x33 then refresh the submit and
     * clear button visibility.
     */
    private boolean onHasInputChanged(BooleanLiveData ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, the webUrl LiveData, sets 0x2; masks 0x32 and 0x33 then refresh the input text and
     * the clear button visibility.
     */
    private boolean onInputTextChanged(StringLiveData ViewModelWebUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock lets changes made during this pass, including
            // webUrl sets from the watcher, schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<java.lang.String> viewModelWebUrl = null;
        java.lang.Boolean viewModelLoadingGetValue = null;
        java.lang.String viewModelWebUrlGetValue = null;
        int viewModelLoadingViewVISIBLEViewINVISIBLE = 0;
        com.renratec.with.viewmodel.SyncHomeViewModel viewModel = this.viewModel;
        int viewModelWebUrlGetValueViewVISIBLEViewINVISIBLE = 0;
        BooleanLiveData viewModelLoading = null;

        // Both LiveData are read and re-registered together whenever any of 0x1, 0x2, 0x10 or 0x20
        // is set, even if only one of them changed.
        if ((dirtyFlags & 0x33L) != 0) {




                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                    // read viewModel.webUrl
                    viewModelWebUrl = viewModel.getWebUrl();
                }
                updateLiveDataRegistration(0, viewModelLoading);
                updateLiveDataRegistration(1, viewModelWebUrl);


                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGetValue = viewModelLoading.getValue();
                }
                if (viewModelWebUrl != null) {
                    // read viewModel.webUrl.get()
                    viewModelWebUrlGetValue = viewModelWebUrl.getValue();
                }
                // safeUnbox maps a null Boolean to false, so a loading LiveData with no value
                // hides both buttons.
                boolean viewModelLoadingGetValueBoolean = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
            // The submit button is VISIBLE while loading is true, otherwise INVISIBLE, so it keeps
            // its layout space either way.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModelLoadingGetValueBoolean) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }

                    // read viewModel.loading.get() ? View.VISIBLE : View.INVISIBLE
                    viewModelLoadingViewVISIBLEViewINVISIBLE = viewModelLoadingGetValueBoolean ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            }
                // read viewModel.webUrl.get().length()
                int viewModelWebUrlLength = viewModelWebUrlGetValue != null ? viewModelWebUrlGetValue.length() : 0;
                // Example: loading true and webUrl "abc" give length 3, so the clear button is
                // VISIBLE; a null or empty webUrl gives length 0 and hides it whatever loading is.
                boolean viewModelLoadingAndWebUrlNotEmpty = viewModelLoadingGetValueBoolean & (viewModelWebUrlLength > 0);
            if ((dirtyFlags & 0x33L) != 0) {
                if (viewModelLoadingAndWebUrlNotEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read (viewModel.loading.get() && viewModel.webUrl.get() not empty) ? View.VISIBLE : View.INVISIBLE
                viewModelWebUrlGetValueViewVISIBLEViewINVISIBLE = viewModelLoadingAndWebUrlNotEmpty ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Runs on webUrl or view-model changes; text the user just typed already matches, so
            // the adapter skips it.
            TextViewBindingAdapter.setText(this.searchInput, viewModelWebUrlGetValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Only textChangeListener is given, with the three text-change callbacks null, so the
            // watcher serves just the write back into webUrl.
            TextViewBindingAdapter.setTextWatcher(this.searchInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textChangeListener);
            this.clearButton.setOnClickListener(mCallback1);
            this.submitButton.setOnClickListener(mCallback2);
        }
        // The clear button follows the combined loading-and-non-empty value; the submit button
        // below follows loading alone.
        if ((dirtyFlags & 0x33L) != 0) {

            this.clearButton.setVisibility(viewModelWebUrlGetValueViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.submitButton.setVisibility(viewModelLoadingViewVISIBLEViewINVISIBLE);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // actions != null
        boolean actionsJavaLangObjectNull = false;
        // actions
        com.renratec.with.ui.fragment.SyncHomeFragment.SearchCallbacks actions = this.actions;



        // 1 is clearButton and calls onClearClick; 2 is submitButton and calls onSearchDismiss;
        // any other id does nothing.
        switch(sourceId) {
            case 1: {
                // actions != null
                actionsJavaLangObjectNull = (actions) != (null);
                // actions != null
                if (actionsJavaLangObjectNull) {



                    actions.onClearClick();
                }
                break;
            }
            case 2: {
                // actions != null
                actionsJavaLangObjectNull = (actions) != (null);
                // actions != null
                if (actionsJavaLangObjectNull) {



                    actions.onSearchDismiss();
                }
                break;
            }
        }
        return;
    }
}
