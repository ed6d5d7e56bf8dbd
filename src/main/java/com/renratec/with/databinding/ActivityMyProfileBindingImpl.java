/*
 * Backs the profile screen binding, using the same flag-and-rebind cycle as the other bindings
 * here. Setters and the nickname observer OR bits into mDirtyFlags. executeBindings takes and
 * clears them, then refreshes the text or attaches the watcher and listeners once. Taps travel
 * from ClickDispatcher into onItemClick, which reads proxy only when the tap happens, so the proxy
 * can be set or swapped after binding.
 */
package com.renratec.with.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.renratec.with.R;

import com.renratec.with.BR;

/**
 * Binds the profile screen: two-way text on nicknameEdit backed by the view model's nickname, and
 * nine click listeners that forward to proxy through ClickDispatcher ids 1 to 9.
 */
public class ActivityMyProfileBindingImpl extends ActivityMyProfileBinding implements com.renratec.with.click.ClickDispatcher.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These fourteen views take slots 11 to 24. Slots 0 to 10 hold views found by binding
        // tags, including the root and infoText.
        sViewsWithIds.put(R.id.titlebar, 11);
        sViewsWithIds.put(R.id.iv_avatar, 12);
        sViewsWithIds.put(R.id.iv_shadow, 13);
        sViewsWithIds.put(R.id.iv_switch_avatar, 14);
        sViewsWithIds.put(R.id.rl_nickname, 15);
        sViewsWithIds.put(R.id.iv_edit, 16);
        sViewsWithIds.put(R.id.line1, 17);
        sViewsWithIds.put(R.id.line2, 18);
        sViewsWithIds.put(R.id.tv_about, 19);
        sViewsWithIds.put(R.id.line3, 20);
        sViewsWithIds.put(R.id.line4, 21);
        sViewsWithIds.put(R.id.line5, 22);
        sViewsWithIds.put(R.id.line6, 23);
        sViewsWithIds.put(R.id.line7, 24);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * infoText has a click listener but is not a field of the base class, so this subclass keeps
     * its own reference from slot 2.
     */
    @NonNull
    private final android.widget.TextView infoText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Copies the nicknameEdit text into viewModel.nickname on every edit. This is skipped while
     * the view model or nickname is null.
     */
    private androidx.databinding.InverseBindingListener inverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.nickname
            //         is viewModel.nickname.setValue((java.lang.String) text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nicknameEdit);
            // viewModel
            com.renratec.with.viewmodel.MyProfileViewModel viewModel = ActivityMyProfileBindingImpl.this.viewModel;
            // viewModel.nickname
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNickname = null;
            // viewModel.nickname != null
            boolean viewModelNicknameJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelNickname = viewModel.getNickname();

                viewModelNicknameJavaLangObjectNull = (viewModelNickname) != (null);
                if (viewModelNicknameJavaLangObjectNull) {

                    viewModelNickname.setValue(((java.lang.String) (text)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
            flag 0 (0x1L): viewModel.nickname
            flag 1 (0x2L): proxy
            flag 2 (0x4L): viewModel
            flag 3 (0x8L): null
            flag mapping end*/

    public ActivityMyProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots, 0 to 24, which must match the highest index cast in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityMyProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: nickname, registered as field 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (com.renratec.with.app.widget.custom.CircleImageView) bindings[12]
            , (android.widget.ImageView) bindings[16]
            , (com.renratec.with.app.widget.custom.CircleImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[24]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.renratec.with.app.widget.statebutton.StateButton) bindings[10]
            , (com.wuhenzhizao.titlebar.widget.CommonTitleBar) bindings[11]
            , (android.widget.TextView) bindings[19]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.nicknameEdit.setTag(null);
        this.avatarLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.infoText = (android.widget.TextView) bindings[2];
        this.infoText.setTag(null);
        this.destroyAccountItem.setTag(null);
        this.feedbackItem.setTag(null);
        this.goodCommentItem.setTag(null);
        this.joinQqItem.setTag(null);
        this.privacyItem.setTag(null);
        this.userAgreementItem.setTag(null);
        this.logoutItem.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.renratec.with.click.ClickDispatcher(this, 5);
        // A dispatcher's id is fixed here, and the setOnClickListener calls in executeBindings
        // decide which view sends which id.
        mCallback3 = new com.renratec.with.click.ClickDispatcher(this, 3);
        mCallback1 = new com.renratec.with.click.ClickDispatcher(this, 1);
        mCallback7 = new com.renratec.with.click.ClickDispatcher(this, 7);
        mCallback8 = new com.renratec.with.click.ClickDispatcher(this, 8);
        mCallback6 = new com.renratec.with.click.ClickDispatcher(this, 6);
        mCallback4 = new com.renratec.with.click.ClickDispatcher(this, 4);
        mCallback2 = new com.renratec.with.click.ClickDispatcher(this, 2);
        mCallback9 = new com.renratec.with.click.ClickDispatcher(this, 9);
        // Starts the first pass, which fills nicknameEdit and attaches the watcher and the nine
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 replaces the all-ones start value with the first-pass bit, which
                // the 0xd mask and the 0x8 mask both include.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A lone 0x2 from setProxy still reports pending work, though executeBindings applies
            // nothing for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.click routes to setProxy, and any id other than the two listed returns false.
        if (BR.click == variableId) {
            setProxy((com.renratec.with.ui.activity.MyProfileActivity.ProxyClick) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewModel((com.renratec.with.viewmodel.MyProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProxy(@Nullable com.renratec.with.ui.activity.MyProfileActivity.ProxyClick Proxy) {
        this.proxy = Proxy;
        synchronized(this) {
            // 0x2 is outside both masks in executeBindings, and a new proxy is used from the next
            // tap, when onItemClick reads the field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.renratec.with.viewmodel.MyProfileViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 is inside the 0xd mask, so the next pass re-reads nickname and re-registers its
            // observer.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the nickname LiveData that executeBindings registered.
                return onChangeData((me.hgj.jetpackmvvm.callback.livedata.StringLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(me.hgj.jetpackmvvm.callback.livedata.StringLiveData ViewModelNickname, int fieldId) {
        switch (fieldId) {
            // Only the whole-object change id marks 0x1. Other ids return false, so no rebind
            // follows.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear happen under the lock, so bits set during the pass stay for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNicknameGetValue = null;
        com.renratec.with.viewmodel.MyProfileViewModel viewModel = this.viewModel;
        me.hgj.jetpackmvvm.callback.livedata.StringLiveData viewModelNickname = null;

        // 0xd is 0x1 | 0x4 | 0x8: nickname changed, the view model was replaced, or this is the
        // first pass.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.nickname
                    viewModelNickname = viewModel.getNickname();
                }
            // Re-points observer field 0 to the current nickname LiveData. With no view model this
            // is null and nothing is observed.
            updateLiveDataRegistration(0, viewModelNickname);

            if (viewModelNickname != null) {
                // read viewModel.nickname.getValue()
                viewModelNicknameGetValue = viewModelNickname.getValue();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Null reaches setText when either the view model or nickname is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameEdit, viewModelNicknameGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on the 0x8 pass, so the watcher and listeners are attached once rather
            // than per nickname change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nicknameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inverseListener);
            // Ids: avatarLayout 1, infoText 2, goodComment 3, feedback 4, joinQq 5, userAgreement
            // 6, privacy 7, destroyAccount 8, logout 9.
            this.avatarLayout.setOnClickListener(mCallback1);
            this.infoText.setOnClickListener(mCallback2);
            this.destroyAccountItem.setOnClickListener(mCallback8);
            this.feedbackItem.setOnClickListener(mCallback4);
            this.goodCommentItem.setOnClickListener(mCallback3);
            this.userAgreementItem.setOnClickListener(mCallback6);
            this.privacyItem.setOnClickListener(mCallback7);
            this.joinQqItem.setOnClickListener(mCallback5);
            this.logoutItem.setOnClickListener(mCallback9);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View view) {

        // Each case reads this.proxy into a local and does nothing when it is null.
        switch(sourceId) {
            case 1: {
                // proxy != null
                boolean proxyJavaLangObjectNull = false;
                // proxy
                com.renratec.with.ui.activity.MyProfileActivity.ProxyClick proxy = this.proxy;

                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {

                    // Both id 1, avatarLayout, and id 2, infoText, lead to onAvatarChangeClick.
                    proxy.onAvatarChangeClick();
                }
                break;
            }
            case 6: {
                // proxy != null
                boolean proxyJavaLangObjectNull = false;
                // proxy
                com.renratec.with.ui.activity.MyProfileActivity.ProxyClick proxy = this.proxy;

                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {

                    proxy.onUserAgreementClick();
                }
                break;
            }
            case 5: {
                // proxy
                com.renratec.with.ui.activity.MyProfileActivity.ProxyClick proxy = this.proxy;
                // proxy != null
                boolean proxyJavaLangObjectNull = false;

                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {

                    proxy.onJoinQqClick();
                }
                break;
            }
            case 4: {
                // proxy
                com.renratec.with.ui.activity.MyProfileActivity.ProxyClick proxy = this.proxy;
                // proxy != null
                boolean proxyJavaLangObjectNull = false;

                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {

                    proxy.onFeedbackClick();
                }
                break;
            }
            case 7: {
                // proxy
                com.renratec.with.ui.activity.MyProfileActivity.ProxyClick proxy = this.proxy;
                // proxy != null
                boolean proxyJavaLangObjectNull = false;

                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {

                    proxy.onPrivacyClick();
                }
                break;
            }
            case 8: {
                // proxy != null
                boolean proxyJavaLangObjectNull = false;
                // proxy
                com.renratec.with.ui.activity.MyProfileActivity.ProxyClick proxy = this.proxy;

                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {

                    // Id 8 comes from destroyAccountItem.
                    proxy.destroyAccount();
                }
                break;
            }
            case 9: {
                // proxy
                com.renratec.with.ui.activity.MyProfileActivity.ProxyClick proxy = this.proxy;
                // proxy != null
                boolean proxyJavaLangObjectNull = false;

                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {

                    proxy.onLogoutClick();
                }
                break;
            }
            case 3: {
                // proxy != null
                boolean proxyJavaLangObjectNull = false;
                // proxy
                com.renratec.with.ui.activity.MyProfileActivity.ProxyClick proxy = this.proxy;

                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {

                    proxy.onGoodCommentClick();
                }
                break;
            }
            case 2: {
                // proxy != null
                boolean proxyJavaLangObjectNull = false;
                // proxy
                com.renratec.with.ui.activity.MyProfileActivity.ProxyClick proxy = this.proxy;

                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {

                    proxy.onAvatarChangeClick();
                }
                break;
            }
        }
    }
}
