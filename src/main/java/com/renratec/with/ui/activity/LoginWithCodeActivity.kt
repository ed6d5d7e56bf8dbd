/*
 * Runs SMS code login: the user enters a phone number, requests a code, then submits the phone
 * number and code through LoginRegisterViewModel. The view model's phoneInput, codeInput,
 * codeButtonEnabled and codeButtonText are bound in the layout and shared with
 * LoginWithCodeClickProxy. The proxy also owns a Timer that counts down until a new code can be
 * requested. The loginResult observer saves the user, then either opens profile creation or logs
 * out the RTM client and closes. onDestroy stops any countdown that is still running.
 */
package com.renratec.with.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import com.renratec.with.R
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.app.ext.ToastUtils
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.rtm.IMMsgManager
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.databinding.ActivityLoginWithCodeBinding
import com.renratec.with.viewmodel.LoginRegisterViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import java.util.Timer
import java.util.TimerTask
import me.hgj.jetpackmvvm.ext.parseState

class LoginWithCodeActivity : BaseActivity<LoginRegisterViewModel, ActivityLoginWithCodeBinding>() {

    /**
     * Created anew on each accepted sendCode, and cancelled when the countdown ends or the
     * activity is destroyed.
     */
    private var timer: Timer? = null
    /**
     * Seconds shown on the code button; reset to 60 before each countdown.
     */
    private var countdown = 60

    override fun layoutId(): Int {
        return R.layout.activity_login_with_code
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CommonTitleBar>(R.id.titlebar).setListener { _, action, _ ->
            when (action) {
                CommonTitleBar.ACTION_LEFT_TEXT, CommonTitleBar.ACTION_LEFT_BUTTON -> finish()
                else -> {}
            }
        }
        mDatabind.setHandler(LoginWithCodeClickProxy())
        mDatabind.setViewModel(mViewModel)
        findViewById<AppCompatEditText>(R.id.et_phone).requestFocus()
    }

    private fun logoutAndFinish() {
        IMMsgManager.getInstance().getRtmClient().logout(null)
        finish()
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.loginResult.observe(this) {
            parseState(it, { userInfo ->
                //登录成功后，存储用户信息到本地，并跳转创建档案
                trackEventWithValue("register_page_click_login_btn", "suc")
                LocalKvStore.setUserInfo(userInfo)
                LocalKvStore.setFirstLaunch(false)
                appViewModel.userInfo.postValue(userInfo)
                // A new user goes to CreateProfileActivity, and isNew is cleared and stored again;
                // this screen stays open in that case.
                if (userInfo.isNew) {
                    startActivity(Intent(this, CreateProfileActivity::class.java))
                    userInfo.isNew = false
                    LocalKvStore.setUserInfo(userInfo)
                } else {
                    logoutAndFinish()
                }
            }, { err ->
                trackEventWithValue(
                    "register_page_click_login_btn",
                    "fail:${err.errorMsg}"
                )
                ToastUtils.showToast(err.errorMsg)
            })
        }

        mViewModel.smsResult.observe(this) {
            parseState(it, {

            }, {
                ToastUtils.showToast(it.errorMsg)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer?.purge()
    }

    inner class LoginWithCodeClickProxy {

        fun clearPhoneNumber() {
            mViewModel.phoneInput.postValue("")
        }

        fun sendCode() {
            trackEvent("register_page_click_code")
            // The enabled flag also acts as a lock. It is set to false once a code is requested,
            // so taps during the countdown do nothing.
            if (mViewModel.codeButtonEnabled.value == true) {
                // phoneInput must hold a value here, and only a number of exactly 11 characters is
                // accepted.
                if (mViewModel.phoneInput.value!!.length != 11) {
                    ToastUtils.showErrorToast("手机号码格式不正确")
                    return
                }
                findViewById<AppCompatEditText>(R.id.et_code).requestFocus()
                mViewModel.requestSmsCode(mViewModel.phoneInput.value!!)
                mViewModel.codeButtonEnabled.postValue(false)
                countdown = 60
                timer = Timer()
                // Runs at once, then every 1000 ms on the timer thread, which is why updates use
                // postValue. Trace: the ticks show 60s, 59s, … 0s. After 0s is shown, countdown
                // reaches -1, so the timer stops and the button text and enabled state are
                // restored, about 60 seconds after the tap.
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        mViewModel.codeButtonText.postValue("${countdown}s")
                        countdown--
                        if (countdown == -1) {
                            timer?.cancel()
                            timer?.purge()
                            mViewModel.codeButtonText.postValue("获取验证码")
                            mViewModel.codeButtonEnabled.postValue(true)
                        }
                    }
                }, 0, 1000)
            }
        }

        /**
         * Both inputs must hold values. The gray-state event is tracked only when a field is
         * empty, because a valid submit returns before reaching it. The login answer then arrives
         * through loginResult.
         */
        fun login() {
            if (mViewModel.phoneInput.value!!.isEmpty()) {
                ToastUtils.showErrorToast("请填写手机号")
            } else if (mViewModel.codeInput.value!!.isEmpty()) {
                ToastUtils.showErrorToast("请填写验证码")
            } else {
                mViewModel.login(mViewModel.phoneInput.value!!, mViewModel.codeInput.value!!)
                return
            }
            trackEventWithValue("register_page_click_login_btn", "灰态")
        }
    }
}
