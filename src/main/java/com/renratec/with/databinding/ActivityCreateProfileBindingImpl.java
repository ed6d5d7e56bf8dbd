/*
 * Connects the create-profile layout to its view model and click listener. Views come from one
 * mapBindings pass over the root: views without an id entry sit at indices 0 to 4, and id-matched
 * views sit at 5 to 8. Setters and LiveData changes set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes those bits and pushes the message text into nameEdit, while an
 * inverse listener writes user edits back. Clicks on three views go through ClickDispatcher with
 * ids 1 to 3 into onItemClick, which calls the listener.
 */
package com.renratec.with.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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

import com.renratec.with.BR;
import com.renratec.with.R;
import com.renratec.with.app.widget.custom.CircleImageView;
import com.renratec.with.app.widget.statebutton.StateButton;
import com.renratec.with.click.ClickDispatcher;
import com.renratec.with.ui.activity.CreateProfileActivity;
import com.renratec.with.viewmodel.CreateProfileViewModel;

import me.hgj.jetpackmvvm.callback.livedata.StringLiveData;

public class ActivityCreateProfileBindingImpl extends ActivityCreateProfileBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Dispatchers with ids 1, 2 and 3 are attached in executeBindings to containerLayout,
     * avatarText and submitButton.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * The root and avatar text views are kept here because the base class has no field for them.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView avatarText;
    // Inverse Binding Event Handlers
    private InverseBindingListener nameeditandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change in nameEdit and copies the text into viewModel.messageLiveData.
        // If the view model or its LiveData is null, the edit is stored nowhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.messageLiveData.value
            String viewModelMessageLiveDataValue = TextViewBindingAdapter.getTextString(nameEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            CreateProfileViewModel viewModel = ActivityCreateProfileBindingImpl.this.viewModel;
            // viewModel.messageLiveData != null
            boolean viewModelMessageLiveDataJavaLangObjectNull = false;
            // viewModel.messageLiveData
            StringLiveData viewModelMessageLiveData = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelMessageLiveData = viewModel.getMessageLiveData();

                viewModelMessageLiveDataJavaLangObjectNull = (viewModelMessageLiveData) != (null);
                if (viewModelMessageLiveDataJavaLangObjectNull) {




                    viewModelMessageLiveData.setValue(((String) (viewModelMessageLiveDataValue)));
                }
            }
        }
    };
    /**
     * Bits: 0x1 means the message LiveData changed, 0x2 the listener was set, 0x4 the view model
     * was set, and 0x8 a full rebind. The field starts with every bit set until the constructor's
     * invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Maps the ids of views without binding tags to slots 5 to 8 of the bindings array. The
        // casts in the private constructor rely on these indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 5);
        sViewsWithIds.put(R.id.iv_shadow, 6);
        sViewsWithIds.put(R.id.iv_switch_avatar, 7);
        sViewsWithIds.put(R.id.content_layout, 8);
    }

    public ActivityCreateProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9
                , sIncludes, sViewsWithIds));
    }

    private ActivityCreateProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // One observed field, local id 0, which is the message LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
                , (AppCompatEditText) bindings[3]
                , (FrameLayout) bindings[1]
                , (CircleImageView) bindings[5]
                , (CircleImageView) bindings[6]
                , (ImageView) bindings[7]
                , (LinearLayout) bindings[8]
                , (StateButton) bindings[4]
        );
        // Clears the tags on the views not found by id.
        this.nameEdit.setTag(null);
        this.containerLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarText = (TextView) bindings[2];
        this.avatarText.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback1 = new ClickDispatcher(this, 1);
        // Runs after the dispatchers exist, because the first binding pass with bit 0x8 attaches
        // them.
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
            // Replaces the flags rather than ORing them. 0x8 alone passes both the 0xd text mask
            // and the 0x8 listener mask, so everything is rebound.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR.click maps to the listener and BR.viewmodel to the view model. Any other id returns
        // false, and a value of the wrong type fails the cast.
        boolean variableSet = true;
        if (BR.click == variableId) {
            setListener((CreateProfileActivity.ProfileActions) variable);
        } else if (BR.viewmodel == variableId) {
            setViewModel((CreateProfileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelMessageLiveData((StringLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelMessageLiveData(StringLiveData ViewModelMessageLiveData, int fieldId) {
        // field id 0 covers all properties
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setListener(@Nullable CreateProfileActivity.ProfileActions Listener) {
        this.listener = Listener;
        synchronized (this) {
            // Bit 0x2 matches neither mask in executeBindings. The click handlers read
            // this.listener at click time, so a new listener takes effect without rebinding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CreateProfileViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is in the 0xd mask, so the next pass moves the LiveData observation to the
            // new view model and reloads the text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change made during this pass sets fresh
        // bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMessageLiveDataGetValue = null;
        // viewModel
        CreateProfileViewModel viewModel = this.viewModel;
        // viewModel.messageLiveData
        StringLiveData viewModelMessageLiveData = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // 0xd combines 0x1, 0x4 and 0x8: LiveData changed, view model set, or full rebind. For
        // example, flags of 0x2 from setListener give 0x2 & 0xd = 0 and skip this block.
        if ((dirtyFlags & 0xdL) != 0) {

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelMessageLiveData = viewModel.getMessageLiveData();
            }

            // Called even when the LiveData is null, so observation of the previous view model's
            // LiveData is dropped.
            updateLiveDataRegistration(0, viewModelMessageLiveData);


            if (viewModelMessageLiveData != null) {
                // read viewModel.messageLiveData.value
                viewModelMessageLiveDataGetValue = viewModelMessageLiveData.getValue();
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {

            // TextViewBindingAdapter.setText returns early when the text is unchanged. A value
            // that just came from the inverse listener is therefore not written back into the
            // view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, viewModelMessageLiveDataGetValue);
        }
        // Only a full rebind attaches the watcher and click listeners, since the dispatcher
        // objects never change.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameeditandroidTextAttrChanged);
            this.containerLayout.setOnClickListener(mCallback1);
            this.avatarText.setOnClickListener(mCallback2);
            this.submitButton.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {



        // Ids 1 and 2 both call chooseAvatar, and id 3 calls saveProfile. With no listener set, or
        // with any other id, the click does nothing.
        switch(sourceId) {
            case 1: {
                // listener
                CreateProfileActivity.ProfileActions listener = this.listener;



                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {






                    listener.chooseAvatar();
                }
                break;
            }
            case 2: {
                // listener
                CreateProfileActivity.ProfileActions listener = this.listener;



                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {






                    listener.chooseAvatar();
                }
                break;
            }
            case 3: {
                // listener
                CreateProfileActivity.ProfileActions listener = this.listener;



                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {






                    listener.saveProfile();
                }
                break;
            }
        }
    }
}
