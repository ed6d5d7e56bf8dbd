/*
 * Binds the sync-web screen layout. It maps 13 view slots, attaches three click listeners that
 * forward to a ControlClickHandler, and swaps the share button's image according to the view
 * model's refreshEvent LiveData. Setters record what changed as bits in dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits and redoes only the affected work. Bit
 * 0x1 is a refreshEvent change, 0x4 a new handler, 0x8 a new view model and 0x10 a full
 * invalidation; clicks go through ClickDispatcher objects into onItemClick.
 */
package com.renratec.with.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.BR;
import com.renratec.with.R;
import com.renratec.with.click.ClickDispatcher;

public class ActivitySyncWebBindingImpl extends ActivitySyncWebBinding implements ClickDispatcher.ClickCallback {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 12 are found by view id. Slots 0 to 3 are absent here; mapBindings finds
        // those views by their binding tags, which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_top, 4);
        sViewsWithIds.put(R.id.rv_member, 5);
        sViewsWithIds.put(R.id.magicIndicator, 6);
        sViewsWithIds.put(R.id.vp, 7);
        sViewsWithIds.put(R.id.tabView, 8);
        sViewsWithIds.put(R.id.fl_web, 9);
        sViewsWithIds.put(R.id.fl_tiktok, 10);
        sViewsWithIds.put(R.id.fl_record, 11);
        sViewsWithIds.put(R.id.fl_album_preview, 12);
    }
    /**
     * Each listener is a fixed ClickDispatcher created once in the constructor and attached only
     * when bit 0x10 is processed.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * All bits start set, but the constructor's invalidateAll replaces the value with 0x10.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    public ActivitySyncWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count: 0 to 3 found by tag and 4 to 12 by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivitySyncWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. The single one, index 0, is the
        // refreshEvent LiveData registered in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (pl.droidsonroids.gif.GifImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.yanzhenjie.recyclerview.SwipeRecyclerView) bindings[5]
            , (com.renratec.with.app.widget.SyncBottomTabView) bindings[8]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.ivLeave.setTag(null);
        this.gifImageView.setTag(null);
        this.ivShare.setTag(null);
        this.clTop.setTag(null);
        // Ties this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // Source ids: 1 is ivLeave (leave), 3 is gifImageView (mike) and 2 is ivShare
        // (mute). onItemClick switches on these values.
        mCallback5 = new ClickDispatcher(this, 1);
        mCallback6 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 2);
        // Schedules the first full pass, which attaches the listeners and sets the share icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone is enough: both blocks in
                // executeBindings test for it.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x4, which executeBindings does not test.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false. A value of the wrong type throws ClassCastException at its
        // cast.
        boolean variableSet = true;
        if (BR.view == variableId) {
            setView((android.view.View) variable);
        }
        else if (BR.click == variableId) {
            setProxy((com.renratec.with.ui.activity.SyncWebActivity.ControlClickHandler) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewModel((com.renratec.with.viewmodel.SyncWebViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setView(@Nullable android.view.View View) {
        // Only stores the value: it sets no dirty bit, sends no notification and requests no
        // rebind, and executeBindings never reads mView.
        this.mView = View;
    }
    @Override
    public void setProxy(@Nullable com.renratec.with.ui.activity.SyncWebActivity.ControlClickHandler Proxy) {
        this.mProxy = Proxy;
        synchronized(this) {
            // Bit 0x4 lies outside the 0x19 and 0x10 masks, so no view changes. The new handler
            // still takes effect because onItemClick reads mProxy on every click.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.renratec.with.viewmodel.SyncWebViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 falls in mask 0x19. The next pass therefore re-reads refreshEvent from the
            // new model and moves the LiveData observer onto it.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is only ever the refreshEvent LiveData registered in
                // executeBindings.
                return onChangeLiveData((me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveData(me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData LiveData, int fieldId) {
        // LiveData observers report fieldId 0. Setting 0x1 and returning true makes the base class
        // schedule a rebind; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running during this pass sets fresh
            // bits for the next pass instead of losing them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean liveDataGetValue = null;
        boolean safeUnboxLiveDataGetValue = false;
        androidx.lifecycle.LiveData ldGetRefreshEvent = null;
        android.graphics.drawable.Drawable androidGetDrawableAndroi = null;
        com.renratec.with.viewmodel.SyncWebViewModel viewModel = mViewModel;

        // 0x19 is 0x1 | 0x8 | 0x10: the LiveData changed, the view model changed, or everything
        // was invalidated.
        if ((dirtyFlags & 0x19L) != 0) {


                if (viewModel != null) {
                    // read viewModel.refreshEvent
                    ldGetRefreshEvent = viewModel.getRefreshEvent();
                }
                // Registers slot 0 on the current LiveData. With a null view model this passes
                // null, which drops any earlier registration.
                updateLiveDataRegistration(0, ldGetRefreshEvent);


                // A missing LiveData or a null value leaves liveDataGetValue null, and safeUnbox
                // turns that into false. For example, TRUE picks kiwi_ic_screen_share_off, while
                // false or null picks kiwi_ic_screen_share.
                if (ldGetRefreshEvent != null) {
                    // read viewModel.refreshEvent.getValue()
                    liveDataGetValue = (java.lang.Boolean) ldGetRefreshEvent.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.refreshEvent.getValue())
                safeUnboxLiveDataGetValue = androidx.databinding.ViewDataBinding.safeUnbox(liveDataGetValue);
                if((dirtyFlags & 0x19L) != 0) {
                    if(safeUnboxLiveDataGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.refreshEvent.getValue()) ? @drawable/kiwi_ic_screen_share_off : @drawable/kiwi_ic_screen_share
                androidGetDrawableAndroi = safeUnboxLiveDataGetValue ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivShare.getContext(), R.drawable.kiwi_ic_screen_share_off) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivShare.getContext(), R.drawable.kiwi_ic_screen_share);
        }
        // The listeners never change, so they are attached only on a full invalidation, which the
        // constructor triggers.
        if ((dirtyFlags & 0x10L) != 0) {

            this.ivLeave.setOnClickListener(mCallback5);
            this.gifImageView.setOnClickListener(mCallback6);
            this.ivShare.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The same 0x19 mask guarantees the drawable was computed earlier in this pass.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivShare, androidGetDrawableAndroi);
        }
    }
    // dispatches a click by the source id given to its ClickDispatcher
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mProxy into a local once and skips the call when it is null. A click
        // before setProxy, or after setProxy(null), therefore does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // proxy != null
                boolean proxyJavaLangObjectNull = false;
                // proxy
                com.renratec.with.ui.activity.SyncWebActivity.ControlClickHandler proxy = mProxy;



                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {



                    proxy.onLeaveClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // proxy != null
                boolean proxyJavaLangObjectNull = false;
                // proxy
                com.renratec.with.ui.activity.SyncWebActivity.ControlClickHandler proxy = mProxy;



                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {


                    proxy.onMuteClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // proxy != null
                boolean proxyJavaLangObjectNull = false;
                // proxy
                com.renratec.with.ui.activity.SyncWebActivity.ControlClickHandler proxy = mProxy;



                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {


                    proxy.onMikeClick();
                }
                break;
            }
        }
    }
}
