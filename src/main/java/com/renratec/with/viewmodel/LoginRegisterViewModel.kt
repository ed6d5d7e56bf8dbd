/*
 * Backs the SMS sign-in screen. The two input fields are bound to the form. requestSmsCode asks
 * the server to send a code, and login exchanges the phone number and code for the user's data.
 * The screen drives the button label and its enabled state.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.data.model.BaseBean
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.StringLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/** Sign-in with the phone number and an SMS code. */
class LoginRegisterViewModel : BaseViewModel() {

    /**
     * The phone number field, two-way bound and starting empty.
     */
    val phoneInput = StringLiveData().apply { value = "" }

    /**
     * The SMS code field, two-way bound and starting empty.
     */
    val codeInput = StringLiveData().apply { value = "" }

    /** The SMS button's label: the countdown while it runs, else this prompt. */
    val codeButtonText = StringLiveData().apply { value = "获取验证码" }

    /** The SMS button takes taps until a code is requested, and again when the countdown ends. */
    val codeButtonEnabled = MutableLiveData(true)

    val loginResult = MutableLiveData<ResultState<UserInfoData>>()

    /**
     * The payload type is nullable because the send-code answer is only checked for success, never
     * for data.
     */
    val smsResult = MutableLiveData<ResultState<BaseBean?>>()

    fun requestSmsCode(phone: String) {
        // No loading flag is passed here, so the state goes straight to success or error.
        request({ HttpRequestManger.instance.reqCode(phone)!! }, smsResult)
    }

    fun login(phone: String, code: String) {
        // The third argument makes request post a loading state first, with the given message for
        // the dialog.
        request({ HttpRequestManger.instance.reqLogin(phone, code).withData() }, loginResult, true, "登录中...")
    }
}
