/*
 * Ties a search field and its clear button to a view model in both directions. LiveData changes
 * and setter calls set bits in mDirtyFlags under the object's lock and request a rebind.
 * executeBindings snapshots and clears those bits, reads title and clearVisible, and updates the
 * field text and the button's visibility. Edits in the field flow back into the title LiveData
 * through an inverse listener. A click on the clear button goes through onItemClick to the stored
 * listener.
 */
package com.renratec.with.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renratec.with.BR;
import com.renratec.with.R;
import com.renratec.with.click.ClickDispatcher;

import me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData;
import me.hgj.jetpackmvvm.callback.livedata.StringLiveData;

public class FragmentZhihuBindingImpl extends FragmentZhihuBinding implements ClickDispatcher.ClickCallback {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slots 3 to 7 are filled through these ids; slot 0 (the LinearLayout root) and slots 1 and 2
    // (search field and clear button) are not listed here.
    sViewsWithIds.put(R.id.empty_icon, 3);
    sViewsWithIds.put(R.id.header_layout, 4);
    sViewsWithIds.put(R.id.back_button, 5);
    sViewsWithIds.put(R.id.swipeRefresh, 6);
    sViewsWithIds.put(R.id.rv, 7);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  // listeners
  @Nullable
  private final View.OnClickListener mCallback1;
  /**
   * Set as the search field's text-change listener in executeBindings. On each change it pushes
   * the text into viewModel.title, and drops it when the view model or its title LiveData is null.
   */
  private InverseBindingListener searchInputandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of viewModel.getTitle()
                //         is viewModel.getTitle().setValue((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(searchInput);
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.renratec.with.viewmodel.ZhiHuHotViewModel viewModel = mViewModel;
                // viewModel.getTitle()
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
                // viewModel.getTitle() != null
                boolean viewModelTitleJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelTitle = viewModel.getTitle();

                    viewModelTitleJavaLangObjectNull = (viewModelTitle) != (null);
                    if (viewModelTitleJavaLangObjectNull) {




                        // This fires onChangeViewModelTitle and schedules a rebind. The adapter's
                        // setText ignores text equal to what is shown, so typing does not echo
                        // back.
                        viewModelTitle.setValue(((java.lang.String) callbackArg_0));
                    }
                }
            }
        };

  public FragmentZhihuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root, the two tagged views and the five ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentZhihuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observed fields: slot 0 watches clearVisible and slot 1 watches title.
    super(bindingComponent, root, 2
        , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (com.renratec.with.app.widget.custom.round.RCRelativeLayout) bindings[4]
        , (com.renratec.with.app.widget.custom.SyncSwipRecyclerView) bindings[7]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
        );
    this.searchInput.setTag(null);
    this.clearButton.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickDispatcher(this, 1);
    // Sets 0x20, so the first pass runs every branch, including the one-off listener setup.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing: 0x20 is contained in 0x33, 0x32 and 0x20, so this single bit
        // forces a complete pass.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true from construction until the first executeBindings, since invalidateAll leaves
      // 0x20 set.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns false for ids this layout does not declare.
    if (BR.view == variableId) {
      setView((android.view.View) variable);
    }
    else if (BR.click == variableId) {
      setListener((com.renratec.with.ui.fragment.ZhiHuHotFragment.SearchClearer) variable);
    }
    else if (BR.viewmodel == variableId) {
      setViewModel((com.renratec.with.viewmodel.ZhiHuHotViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * No dirty bit or rebind here, because no expression in executeBindings reads mView.
   */
  public void setView(@Nullable android.view.View View) {
    this.mView = View;
  }
  @Override
  public void setListener(@Nullable com.renratec.with.ui.fragment.ZhiHuHotFragment.SearchClearer Listener) {
    this.mListener = Listener;
    synchronized(this) {
      // 0x8 is outside every mask in executeBindings, so nothing is redrawn; the listener is
      // looked up only when a click arrives.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.click);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable com.renratec.with.viewmodel.ZhiHuHotViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x10 is part of 0x33 and 0x32, so swapping the view model re-reads both LiveData, moves
      // the observers and refreshes the text and visibility.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.viewmodel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The case numbers are the slots given to updateLiveDataRegistration. A true result tells the
    // base class to schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelClearVisible((me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData) object, fieldId);
      case 1 :
        return onChangeViewModelTitle((me.hgj.jetpackmvvm.callback.livedata.StringLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelClearVisible(me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData ViewModelClearVisible, int fieldId) {
    // Only field id 0 sets 0x1; other ids return false and change nothing.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTitle(me.hgj.jetpackmvvm.callback.livedata.StringLiveData ViewModelTitle, int fieldId) {
    // As above, for the title slot and bit 0x2.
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
    // VISIBLE is only a starting value; it is applied solely inside the 0x33 branch, which also
    // decides the final value.
    int viewModelTitleValueLength0ViewModelClearVisibleValueViewVISIBLEViewINVISIBLE = View.VISIBLE;
    java.lang.String viewModelTitleValue = null;

    synchronized(this) {
      // Copying and zeroing together under the lock keeps any bit set concurrently for the next
      // pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.renratec.with.viewmodel.ZhiHuHotViewModel viewModel = mViewModel;
    // Entered for 0x1, 0x2, 0x10 or 0x20, the inputs that can change the text or the button's
    // visibility.
    if ((dirtyFlags & 0x33L) != 0) {
        BooleanLiveData viewModelClearVisible = null;
        StringLiveData viewModelTitle = null;
        if (viewModel != null) {
            viewModelClearVisible = viewModel.getClearVisible();
            viewModelTitle = viewModel.getTitle();
        }
        // Re-points both observer slots at the current LiveData; null removes the observer when
        // there is no view model.
        updateLiveDataRegistration(0, viewModelClearVisible);
        updateLiveDataRegistration(1, viewModelTitle);
        java.lang.Boolean viewModelClearVisibleValue = viewModelClearVisible != null ? viewModelClearVisible.getValue() : null;
        if (viewModelTitle != null) {
            viewModelTitleValue = viewModelTitle.getValue();
        }

        // A null clearVisible counts as false through safeUnbox. Worked case: clearVisible true
        // and title "ab" gives 2 > 0, so the button is visible; a title of null counts as length
        // 0, so the result is false.
        boolean viewModelTitleValueLength0ViewModelClearVisibleValue = ViewDataBinding.safeUnbox(viewModelClearVisibleValue) & ((viewModelTitleValue != null ? viewModelTitleValue.length() : 0) > 0);
        if((dirtyFlags & 0x33L) != 0) {
            // Only the local snapshot records which branch was taken.
            if(viewModelTitleValueLength0ViewModelClearVisibleValue) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        // Example: an empty title with clearVisible true reaches this line and sets INVISIBLE.
        if (!viewModelTitleValueLength0ViewModelClearVisibleValue) {
            viewModelTitleValueLength0ViewModelClearVisibleValueViewVISIBLEViewINVISIBLE = View.INVISIBLE;
        }
    }
    // Without 0x1 in this mask, a change to clearVisible alone leaves the field's text untouched.
    if ((dirtyFlags & 0x32L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, viewModelTitleValue);
    }
    if ((dirtyFlags & 0x20L) != 0) {
        // Wired only when 0x20 is set, which happens through invalidateAll.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, searchInputandroidTextAttrChanged);
        this.clearButton.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x33L) != 0) {
        // INVISIBLE keeps the button's space in the layout.
        this.clearButton.setVisibility(viewModelTitleValueLength0ViewModelClearVisibleValueViewVISIBLEViewINVISIBLE);
    }
  }
  // callback impls
  @Override
  public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // listener
    com.renratec.with.ui.fragment.ZhiHuHotFragment.SearchClearer listener = mListener;
    // listener != null
    boolean listenerJavaLangObjectNull = false;



    // Neither argument is used. The listener is copied to a local before the null check, so a
    // concurrent setListener cannot clear it mid-call, and a missing listener makes the click a
    // no-op.
    listenerJavaLangObjectNull = (listener) != (null);
    if (listenerJavaLangObjectNull) {


        listener.clearSearchText();
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.clearVisible
      flag 1 (0x2L): viewModel.title
      flag 3 (0x8L): listener
      flag 4 (0x10L): viewModel
      flag 5 (0x20L): null
      flag 6 (0x40L): clear button hidden
      flag 7 (0x80L): clear button visible
    flag mapping end*/
}
