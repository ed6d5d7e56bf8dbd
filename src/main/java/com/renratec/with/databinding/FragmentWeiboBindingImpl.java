/*
 * Keeps a search field and its clear button in step with a view model. The title LiveData fills
 * the field, typing writes back into that LiveData, and the clear button shows only while
 * clearVisible is true and the text is non-empty. Setters and LiveData callbacks set bits in
 * mDirtyFlags under the object's lock and request a rebind. executeBindings then snapshots and
 * resets those bits and updates only the views whose inputs changed. Clicks on the clear button
 * reach onItemClick, which forwards them to the stored listener.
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

public class FragmentWeiboBindingImpl extends FragmentWeiboBinding implements ClickDispatcher.ClickCallback {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slots 3 to 8 are filled through these ids; slot 0 (the root) and slots 1 and 2 (search field
    // and clear button) have no id entry here.
    sViewsWithIds.put(R.id.empty_view, 3);
    sViewsWithIds.put(R.id.empty_icon, 4);
    sViewsWithIds.put(R.id.header_layout, 5);
    sViewsWithIds.put(R.id.back_button, 6);
    sViewsWithIds.put(R.id.swipeRefresh, 7);
    sViewsWithIds.put(R.id.rv, 8);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  // listeners
  @Nullable
  private final View.OnClickListener mCallback1;
  /**
   * Installed as the field's text-change listener in executeBindings, it copies the current text
   * into viewModel.title. With no view model, or a null title LiveData, the text is dropped.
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
                com.renratec.with.viewmodel.WeiBoHotViewModel viewModel = mViewModel;
                // viewModel.getTitle()
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
                // viewModel.getTitle() != null
                boolean viewModelTitleJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelTitle = viewModel.getTitle();

                    viewModelTitleJavaLangObjectNull = (viewModelTitle) != (null);
                    if (viewModelTitleJavaLangObjectNull) {




                        // Setting the LiveData fires onChangeViewModelTitle and a rebind follows.
                        // TextViewBindingAdapter.setText leaves the field alone when the text
                        // already matches, so this does not loop back.
                        viewModelTitle.setValue(((java.lang.String) callbackArg_0));
                    }
                }
            }
        };

  public FragmentWeiboBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root, the two tagged views and the six ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentWeiboBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the count of observed fields: slot 0 for clearVisible and slot 1 for title,
    // matching onFieldChange and updateLiveDataRegistration.
    super(bindingComponent, root, 2
        , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[6]
        , (com.renratec.with.app.widget.custom.round.RCRelativeLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[3]
        , (com.renratec.with.app.widget.custom.SyncSwipRecyclerView) bindings[8]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[7]
        );
    this.searchInput.setTag(null);
    this.clearButton.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickDispatcher(this, 1);
    // Sets 0x20, so the first pass evaluates every branch, including the one that installs the
    // text watcher and click listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than adds bits: 0x20 lies inside all three masks in executeBindings
        // (0x33, 0x32, 0x20), so this one bit makes every branch run.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until the first executeBindings, because invalidateAll leaves 0x20
      // set.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Unknown ids fall through to false, so a caller can tell the variable is not part of this
    // layout.
    if (BR.view == variableId) {
      setView((android.view.View) variable);
    }
    else if (BR.click == variableId) {
      setListener((com.renratec.with.ui.fragment.WeiBoHotFragment.SearchTextClearer) variable);
    }
    else if (BR.viewmodel == variableId) {
      setViewModel((com.renratec.with.viewmodel.WeiBoHotViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Only stores the view: no dirty bit is set and no rebind is requested, since executeBindings
   * never reads mView.
   */
  public void setView(@Nullable android.view.View View) {
    this.mView = View;
  }
  @Override
  public void setListener(@Nullable com.renratec.with.ui.fragment.WeiBoHotFragment.SearchTextClearer Listener) {
    this.mListener = Listener;
    synchronized(this) {
      // 0x8 is in none of the masks in executeBindings, so a new listener redraws nothing;
      // onItemClick reads mListener at click time instead.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.click);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable com.renratec.with.viewmodel.WeiBoHotViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x10 lies in 0x33 and 0x32, so a new view model re-reads both LiveData, moves the
      // observers and refreshes the text and the button's visibility.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.viewmodel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration: 0 for clearVisible and 1 for
    // title. Returning true makes the base class schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelClearVisible((me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData) object, fieldId);
      case 1 :
        return onChangeViewModelTitle((me.hgj.jetpackmvvm.callback.livedata.StringLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelClearVisible(me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData ViewModelClearVisible, int fieldId) {
    // Only field id 0 marks bit 0x1; any other id returns false and triggers no rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTitle(me.hgj.jetpackmvvm.callback.livedata.StringLiveData ViewModelTitle, int fieldId) {
    // Same rule as above, but for the title slot and bit 0x2.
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
    // Starts as VISIBLE; it is applied only when the 0x33 branch runs, and that branch also
    // settles its final value.
    int viewModelTitleValueLength0ViewModelClearVisibleValueViewVISIBLEViewINVISIBLE = View.VISIBLE;
    java.lang.String viewModelTitleValue = null;

    synchronized(this) {
      // The snapshot and reset happen under the lock, so bits set by another thread during this
      // pass stay for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.renratec.with.viewmodel.WeiBoHotViewModel viewModel = mViewModel;
    // A change to clearVisible, title, the view model or a full invalidate (0x1, 0x2, 0x10, 0x20)
    // means both LiveData must be read again.
    if ((dirtyFlags & 0x33L) != 0) {
        BooleanLiveData viewModelClearVisible = null;
        StringLiveData viewModelTitle = null;
        if (viewModel != null) {
            viewModelClearVisible = viewModel.getClearVisible();
            viewModelTitle = viewModel.getTitle();
        }
        // Each slot swaps its observer to the current LiveData; with no view model, null is passed
        // and the slot simply stops observing.
        updateLiveDataRegistration(0, viewModelClearVisible);
        updateLiveDataRegistration(1, viewModelTitle);
        java.lang.Boolean viewModelClearVisibleValue = viewModelClearVisible != null ? viewModelClearVisible.getValue() : null;
        if (viewModelTitle != null) {
            viewModelTitleValue = viewModelTitle.getValue();
        }

        // safeUnbox turns a null Boolean into false. Example: clearVisible true and title "abc"
        // gives true and 3 > 0, so the button is visible. A title of "" or null gives length 0, so
        // the result is false.
        boolean viewModelTitleValueLength0ViewModelClearVisibleValue = ViewDataBinding.safeUnbox(viewModelClearVisibleValue) & ((viewModelTitleValue != null ? viewModelTitleValue.length() : 0) > 0);
        if((dirtyFlags & 0x33L) != 0) {
            // The branch is recorded only in the local snapshot; mDirtyFlags stays untouched.
            if(viewModelTitleValueLength0ViewModelClearVisibleValue) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        // Example: clearVisible false with title "abc" lands here and hides the button.
        if (!viewModelTitleValueLength0ViewModelClearVisibleValue) {
            viewModelTitleValueLength0ViewModelClearVisibleValueViewVISIBLEViewINVISIBLE = View.INVISIBLE;
        }
    }
    // 0x32 leaves out 0x1, so a change to clearVisible alone never rewrites the field's text.
    if ((dirtyFlags & 0x32L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, viewModelTitleValue);
    }
    if ((dirtyFlags & 0x20L) != 0) {
        // Runs only on a full invalidate; a new view model or listener leaves the watcher and the
        // click listener as they are.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, searchInputandroidTextAttrChanged);
        this.clearButton.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x33L) != 0) {
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        this.clearButton.setVisibility(viewModelTitleValueLength0ViewModelClearVisibleValueViewVISIBLEViewINVISIBLE);
    }
  }
  // callback impls
  @Override
  public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // listener
    com.renratec.with.ui.fragment.WeiBoHotFragment.SearchTextClearer listener = mListener;
    // listener != null
    boolean listenerJavaLangObjectNull = false;



    // sourceId and the clicked view are ignored. The listener is read once into a local, so a
    // concurrent setListener cannot null it between the check and the call. With no listener, the
    // click does nothing.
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
