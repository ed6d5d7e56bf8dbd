/*
 * Holds the agreement checkbox and signs the user in with a carrier token. The result goes to
 * loginResult.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/** One-click sign-in. */
class LoginViewModel : BaseViewModel() {

    /** Whether the agreement box is checked; unchecked (false) until the user checks it. */
    val agreementChecked = BooleanLiveData()

    val loginResult = MutableLiveData<ResultState<UserInfoData>>()

    /** Signs in with the carrier's token. */
    fun loginWithToken(token: String) {
        // A missing answer, or a success with no data, becomes an error through withData. Loading
        // is shown while the call runs.
        request({ HttpRequestManger.instance.reqSignInWithAuth(token).withData() }, loginResult, true, "登录中...")
    }
}
