/*
 * Binds the player layout to a PlayerViewModel and a PlaybackSeekListener, tracking pending work
 * as bits in mDirtyFlags. Setters and LiveData observers set bits and request a rebind;
 * executeBindings then takes and clears the bits under the lock and refreshes only the views whose
 * masks match. Bits 0x1, 0x2, 0x4 and 0x8 come from the four observed LiveData slots, 0x10 from a
 * new view model, 0x20 from new actions and 0x40 from invalidateAll. Button clicks go through four
 * ClickDispatcher listeners into onItemClick, which picks the action by number.
 */
package com.renratec.with.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.renratec.with.BR;
import com.renratec.with.R;
import com.renratec.with.app.widget.custom.CircleImageView;
import com.renratec.with.app.widget.player.PlayPauseView;
import com.renratec.with.click.ClickDispatcher;
import com.renratec.with.ui.fragment.PlayerFragment;
import com.renratec.with.viewmodel.PlayerViewModel;

import me.hgj.jetpackmvvm.callback.livedata.IntLiveData;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class FragmentPlayerBindingImpl extends FragmentPlayerBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Views with ids but no bound expressions, keyed to their slot in the bindings array: album
     * art 8, song layout 9, info panel 10, after the eight tagged views in slots 0 to 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Each listener is made once in the constructor; its dispatcher number is the case onItemClick
     * runs: 1 previous, 2 play/pause, 3 next, 4 loop.
     */
    @Nullable
    private final View.OnClickListener mCallback2;

    @Nullable
    private final View.OnClickListener mCallback1;

    @Nullable
    private final View.OnClickListener mCallback3;

    @Nullable
    private final View.OnClickListener mCallback4;

    /**
     * Starts with every bit set, but the constructor's closing invalidateAll replaces it with
     * 0x40.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.album_art, 8);
        sViewsWithIds.put(R.id.song_layout, 9);
        sViewsWithIds.put(R.id.info_panel, 10);
    }

    public FragmentPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of observed LiveData slots, matching the four cases in onFieldChange.
        super(bindingComponent, root, 4
            , (CircleImageView) bindings[8]
            , (RelativeLayout) bindings[10]
            , (MaterialIconView) bindings[7]
            , (MaterialIconView) bindings[4]
            , (PlayPauseView) bindings[5]
            , (MaterialIconView) bindings[6]
            , (ProgressBar) bindings[1]
            , (LinearLayout) bindings[9]
            , (CoordinatorLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Clears the binding tags that mapBindings used to find these views, now that fields hold
        // them.
        this.loopButton.setTag(null);
        this.previousButton.setTag(null);
        this.playPauseView.setTag(null);
        this.nextButton.setTag(null);
        this.progressBar.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.artistText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback4 = new ClickDispatcher(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits; 0x40 is in every value mask and in the click-listener
                // mask but not in 0x20, so the seek listener is set only after setActions.
                mDirtyFlags = 0x40L;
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
        // Only BR.vm and BR.click are handled; other ids return false, and a value of the wrong
        // type fails the cast with ClassCastException.
        if (BR.vm == variableId) {
            setViewModel((PlayerViewModel) variable);
        }
        else if (BR.click == variableId) {
            setActions((PlayerFragment.PlaybackSeekListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PlayerViewModel ViewModel) {
        // Bit 0x10 is in all four value masks, so a new view model re-reads title, position, name
        // and duration and moves each LiveData registration to its objects.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setActions(@Nullable PlayerFragment.PlaybackSeekListener Actions) {
        this.mActions = Actions;
        synchronized(this) {
            // Bit 0x20 sets the seek bar's listener; the clicks read the actions at click time.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot is the one given to updateLiveDataRegistration: 0 title, 1 position, 2 name, 3
        // duration; returning true marks the binding dirty and leads to a rebind.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onDurationChanged((me.hgj.jetpackmvvm.callback.livedata.IntLiveData) object, fieldId);
            case 2 :
                return onSubtitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onProgressChanged((me.hgj.jetpackmvvm.callback.livedata.IntLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(MutableLiveData<String> ViewModelTitle, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; slot 0 sets 0x1, read by mask 0x51
        // for artistText.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onDurationChanged(IntLiveData ViewModelDuration, int fieldId) {
        // Slot 1 sets 0x2, read by mask 0x52 for the progress.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(MutableLiveData<String> ViewModelName, int fieldId) {
        // Slot 2 sets 0x4, read by mask 0x54 for titleText.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onProgressChanged(IntLiveData ViewModelPosition, int fieldId) {
        // Slot 3 sets 0x8, read by mask 0x58 for the bar's max.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits inside the lock means a change arriving while views
            // update sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGet = null;
        me.hgj.jetpackmvvm.callback.livedata.IntLiveData viewModelDuration = null;
        me.hgj.jetpackmvvm.callback.livedata.IntLiveData viewModelPosition = null;
        com.renratec.with.viewmodel.PlayerViewModel viewModel = mViewModel;
        java.lang.String viewModelNameGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
        int viewModelPositionGetValueInt = 0;
        int viewModelDurationGetValueInt = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;

        // 0x5f is every bit except 0x20, so new actions alone skip all LiveData reads.
        if ((dirtyFlags & 0x5fL) != 0) {
            // Example: the title LiveData emits, slot 0 sets 0x1, so only this read and the
            // artistText update run.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                // Re-registering on each pass moves the observer to the title LiveData of the
                // current view model, or passes null when there is none.
                updateLiveDataRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.position
                        viewModelPosition = viewModel.getPosition();
                    }
                updateLiveDataRegistration(1, viewModelPosition);


                    if (viewModelPosition != null) {
                        // read viewModel.position.get()
                        viewModelPositionGetValueInt = ViewDataBinding.safeUnbox(viewModelPosition.getValue());
                    }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
                updateLiveDataRegistration(2, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.get()
                        viewModelNameGet = viewModelName.getValue();
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.duration
                        viewModelDuration = viewModel.getDuration();
                    }
                updateLiveDataRegistration(3, viewModelDuration);


                    if (viewModelDuration != null) {
                        // read viewModel.duration.get()
                        viewModelDurationGetValueInt = ViewDataBinding.safeUnbox(viewModelDuration.getValue());
                    }
            }
        }
        // Only invalidateAll sets 0x40, so the click listeners are attached on its passes; new
        // actions need no reattaching because onItemClick reads mActions per click.
        if ((dirtyFlags & 0x40L) != 0) {

            this.loopButton.setOnClickListener(mCallback4);
            this.previousButton.setOnClickListener(mCallback1);
            this.playPauseView.setOnClickListener(mCallback2);
            this.nextButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The seek bar hands the position to the actions when the user lets go of it.
            ((android.widget.SeekBar) this.progressBar).setOnSeekBarChangeListener(mActions);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            // Progress and max are each set only when their own slot bit, 0x10 or 0x40 is present.
            this.progressBar.setProgress(viewModelPositionGetValueInt);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            this.progressBar.setMax(viewModelDurationGetValueInt);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            // titleText shows the view model's name, and artistText, below, shows its title.
            TextViewBindingAdapter.setText(this.titleText, viewModelNameGet);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.artistText, viewModelTitleGet);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // actions != null
        boolean actionsJavaLangObjectNull = false;
        // actions
        com.renratec.with.ui.fragment.PlayerFragment.PlaybackSeekListener actions = mActions;



        // An unknown id matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // actions != null
                actionsJavaLangObjectNull = (actions) != (null);
                // actions != null
                if (actionsJavaLangObjectNull) {



                    actions.playPrevious();
                }
                break;
            }
            case 2: {
                // actions != null
                actionsJavaLangObjectNull = (actions) != (null);
                // actions != null
                if (actionsJavaLangObjectNull) {



                    actions.togglePlayPause();
                }
                break;
            }
            case 3: {
                // actions != null
                actionsJavaLangObjectNull = (actions) != (null);
                // actions != null
                if (actionsJavaLangObjectNull) {



                    actions.playNext();
                }
                break;
            }
            case 4: {
                // actions != null
                actionsJavaLangObjectNull = (actions) != (null);
                // actions != null
                if (actionsJavaLangObjectNull) {



                    actions.toggleRepeatMode();
                }
                break;
            }
        }
        return;
    }
}
