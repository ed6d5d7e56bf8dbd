/*
 * Binds the main screen layout: the edit text stays in two-way sync with the view model's room
 * name, and seven clickable views forward taps to the handler. Setters and LiveData callbacks only
 * set bits in mDirtyFlags and ask for a rebind. executeBindings then clears the bits and applies
 * just the work those bits select. Each click goes through a ClickDispatcher made with a fixed id,
 * which comes back into onItemClick. There the id picks a handler method, and both the handler and
 * the view model are read when the tap happens, not when it is bound.
 */
package com.renratec.with.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratec.with.BR;
import com.renratec.with.R;

/**
 * Implementing ClickCallback lets one onItemClick serve all seven dispatchers, which tell the
 * views apart only by the int id they were built with.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements com.renratec.with.click.ClickDispatcher.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no binding expressions, so mapBindings puts them at slots 9 to
        // 13. The bound views fill slots 0 to 8 from their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 9);
        sViewsWithIds.put(R.id.iv_bg_top, 10);
        sViewsWithIds.put(R.id.rl_room, 11);
        sViewsWithIds.put(R.id.sl_search, 12);
        sViewsWithIds.put(R.id.iv_logo, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Copies each edit of editText into viewModel.roomNameLiveData. Nothing is written while the
     * view model or its LiveData is null. The write then marks flag 0x1 and sends the same text
     * back through setText, whose adapter leaves the view untouched when the text already matches.
     */
    private androidx.databinding.InverseBindingListener inverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.roomNameLiveData
            //         is viewModel.roomNameLiveData.setValue((java.lang.String) text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
            // viewModel
            com.renratec.with.viewmodel.MainViewModel viewModel = ActivityMainBindingImpl.this.viewModel;
            // viewModel.roomNameLiveData
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRoomNameLiveData = null;
            // viewModel.roomNameLiveData != null
            boolean viewModelRoomNameLiveDataJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelRoomNameLiveData = viewModel.getRoomNameLiveData();

                viewModelRoomNameLiveDataJavaLangObjectNull = (viewModelRoomNameLiveData) != (null);
                if (viewModelRoomNameLiveDataJavaLangObjectNull) {

                    viewModelRoomNameLiveData.setValue(((java.lang.String) (text)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
            flag 0 (0x1L): viewModel.roomNameLiveData
            flag 1 (0x2L): handler
            flag 2 (0x4L): viewModel
            flag 3 (0x8L): null
            flag mapping end*/

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the bindings array, slots 0 to 13, and it must cover the highest index
        // used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only roomNameLiveData, registered as field
        // 0 in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.renratec.with.app.widget.statebutton.StateButton) bindings[4]
            , (com.lihang.ShadowLayout) bindings[12]
            );
        // Clearing the tags that mapBindings used to find the bound views leaves each view's tag
        // free for other uses.
        this.editText.setTag(null);
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.bottomImage.setTag(null);
        this.startImage.setTag(null);
        this.endImage.setTag(null);
        this.closeImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.renratec.with.click.ClickDispatcher(this, 6);
        // Each dispatcher keeps its id for life, and executeBindings decides which view gets which
        // id.
        mCallback4 = new com.renratec.with.click.ClickDispatcher(this, 4);
        mCallback2 = new com.renratec.with.click.ClickDispatcher(this, 2);
        mCallback7 = new com.renratec.with.click.ClickDispatcher(this, 7);
        mCallback5 = new com.renratec.with.click.ClickDispatcher(this, 5);
        mCallback3 = new com.renratec.with.click.ClickDispatcher(this, 3);
        mCallback1 = new com.renratec.with.click.ClickDispatcher(this, 1);
        // Runs in the constructor so that the first pass, flag 0x8, reads the room name, fills the
        // text and attaches the watcher and all the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so it also replaces the all-ones start value with
                // just the first-pass bit. 0x8 falls inside the 0xd mask, so a full re-read
                // follows.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x2 from setHandler, counts as pending, even though that bit
            // alone changes nothing on screen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the click and viewmodel ids are accepted. Any other id returns false, which tells
        // the caller this layout has no such variable.
        if (BR.click == variableId) {
            setHandler((com.renratec.with.ui.activity.MainActivity.HomeClickHandler) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewModel((com.renratec.with.viewmodel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.renratec.with.ui.activity.MainActivity.HomeClickHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            // 0x2 is in neither the 0xd nor the 0x8 mask, so executeBindings does nothing for it.
            // The new handler takes effect on the next tap, because onItemClick reads this.handler
            // at that moment.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.renratec.with.viewmodel.MainViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies inside 0xd, so the next pass fetches the new view model's room name
            // LiveData and moves observer field 0 onto it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the LiveData that executeBindings registered, so its changes
                // are routed here.
                return onChangeData((me.hgj.jetpackmvvm.callback.livedata.StringLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(me.hgj.jetpackmvvm.callback.livedata.StringLiveData ViewModelRoomNameLiveData, int fieldId) {
        switch (fieldId) {
            // Only the whole-object id marks a change. Any other field id returns false and
            // schedules no rebind.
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
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRoomNameLiveDataGetValue = null;
        com.renratec.with.viewmodel.MainViewModel viewModel = this.viewModel;
        me.hgj.jetpackmvvm.callback.livedata.StringLiveData viewModelRoomNameLiveData = null;

        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.roomNameLiveData
                    viewModelRoomNameLiveData = viewModel.getRoomNameLiveData();
                }
            // The observer is re-pointed on every matching pass. A null here, when there is no
            // view model, leaves field 0 with no source.
            updateLiveDataRegistration(0, viewModelRoomNameLiveData);

            if (viewModelRoomNameLiveData != null) {
                // read viewModel.roomNameLiveData.getValue()
                viewModelRoomNameLiveDataGetValue = viewModelRoomNameLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // When either the view model or its LiveData is null, setText receives null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, viewModelRoomNameLiveDataGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Done only on the first pass or after invalidateAll, so the watcher and the click
            // listeners are attached once, not on every text change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inverseListener);
            // Ids: left 1, right 7, bottom 6, start 5, end 4, close 2, submit 3.
            this.leftImage.setOnClickListener(mCallback1);
            this.rightImage.setOnClickListener(mCallback7);
            this.bottomImage.setOnClickListener(mCallback6);
            this.startImage.setOnClickListener(mCallback5);
            this.endImage.setOnClickListener(mCallback4);
            this.closeImage.setOnClickListener(mCallback2);
            this.submitButton.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View view) {

        // Each case copies this.handler into a local before the null check, so a tap with no
        // handler set does nothing.
        switch(sourceId) {
            case 1: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.renratec.with.ui.activity.MainActivity.HomeClickHandler handler = this.handler;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onAvatarClick();
                }
                break;
            }
            case 6: {
                // handler
                com.renratec.with.ui.activity.MainActivity.HomeClickHandler handler = this.handler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onFeedbackClick();
                }
                break;
            }
            case 5: {
                // handler
                com.renratec.with.ui.activity.MainActivity.HomeClickHandler handler = this.handler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onVipClick();
                }
                break;
            }
            case 4: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.renratec.with.ui.activity.MainActivity.HomeClickHandler handler = this.handler;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onCommentClick();
                }
                break;
            }
            case 7: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.renratec.with.ui.activity.MainActivity.HomeClickHandler handler = this.handler;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    // Ids 7 and 2, the right and close images, both reach onEmptyClick.
                    handler.onEmptyClick();
                }
                break;
            }
            case 2: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.renratec.with.ui.activity.MainActivity.HomeClickHandler handler = this.handler;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onEmptyClick();
                }
                break;
            }
            case 3: {
                // handler
                com.renratec.with.ui.activity.MainActivity.HomeClickHandler handler = this.handler;
                // viewModel
                com.renratec.with.viewmodel.MainViewModel viewModel = this.viewModel;

                // Nothing fires unless the view model, the room name LiveData, its value and the
                // mic-entry LiveData are all non-null.
                if (viewModel != null) {
                    // read viewModel.roomNameLiveData
                    me.hgj.jetpackmvvm.callback.livedata.StringLiveData viewModelRoomNameLiveData = viewModel.getRoomNameLiveData();
                    if (viewModelRoomNameLiveData != null) {
                        // read viewModel.roomNameLiveData.getValue()
                        java.lang.String viewModelRoomNameLiveDataGetValue = viewModelRoomNameLiveData.getValue();
                        if (viewModelRoomNameLiveDataGetValue != null) {
                            // For example, a name of "" with mic entry false creates a room, while
                            // "abc" or mic entry true joins instead.
                            boolean viewModelRoomNameLiveDataGetValueEmpty = viewModelRoomNameLiveDataGetValue.length() == 0;
                            // read viewModel.isMicEntry
                            me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData viewModelIsMicEntry = viewModel.isMicEntry();
                            if (viewModelIsMicEntry != null) {
                                // an empty room name outside mic entry creates a room, as the button then reads
                                if (!viewModelIsMicEntry.getValue() & viewModelRoomNameLiveDataGetValueEmpty) {
                                    if (handler != null) {
                                        handler.onCreateRoomClick();
                                    }
                                    // This break keeps the create path from falling through to
                                    // onJoinClick below.
                                    break;
                                }
                                if (handler != null) {
                                    handler.onJoinClick();
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
