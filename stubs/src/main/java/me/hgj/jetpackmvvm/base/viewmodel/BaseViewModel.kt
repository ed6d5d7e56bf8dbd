// Replacement for JetpackMvvm's BaseViewModel (not served): the view model under every screen, with the
// loading-dialog events that its screen turns into showLoading/dismissLoading, and the logout event.
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData

open class BaseViewModel : ViewModel() {

    /** Show and dismiss requests for the loading dialog, observed by the screen that owns this view model. */
    val loadingChange: UiLoadingChange by lazy { UiLoadingChange() }

    /**
     * Fires (with no value) when the server answers that the session is no longer valid
     * ([me.hgj.jetpackmvvm.network.BaseResponse.needLogin]); BaseActivity and BaseFragment observe it.
     */
    val logoutEvent: UnPeekLiveData<Void> by lazy { UnPeekLiveData<Void>() }

    inner class UiLoadingChange {
        /** The message to show in the loading dialog. */
        val showDialog: UnPeekLiveData<String> by lazy { UnPeekLiveData<String>() }

        /** Any value dismisses the loading dialog. */
        val dismissDialog: UnPeekLiveData<Boolean> by lazy { UnPeekLiveData<Boolean>() }
    }
}
