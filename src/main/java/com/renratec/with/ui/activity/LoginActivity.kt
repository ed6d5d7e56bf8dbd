/*
 * Drives the login screen: a privacy line with tappable agreement links, an agreement checkbox,
 * one-tap phone-number login through JVerificationInterface, and a button that opens code login.
 * Taps go through LoginClickProxy, which checks agreementChecked before either login path. One-tap
 * login first applies the custom auth page from buildAuthUiConfig, then passes the returned token
 * to LoginViewModel.loginWithToken. The loginResult observer stores the user and posts it to
 * appViewModel.userInfo. That value's observer picks the next screen and finishes this one, so
 * navigation after login happens only through this shared value.
 */
package com.renratec.with.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.VerifyListener
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.checkbox.MaterialCheckBox
import com.renratec.with.R
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.app.constant.AppLinks
import com.renratec.with.app.ext.ToastUtils
import com.renratec.with.app.ext.showUpdateDialog
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.databinding.ActivityLoginBinding
import com.renratec.with.viewmodel.LoginViewModel
import me.hgj.jetpackmvvm.ext.parseState

class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>() {

    companion object {
        /**
         * Opens the screen with the bottom slide-in animation and no exit animation for the
         * calling activity.
         */
        fun start(context: Activity) {
            Intent(context, LoginActivity::class.java).let {
                context.startActivity(it)
                context.overridePendingTransition(R.anim.push_bottom_in, 0)
            }
        }

        /**
         * Marks the launch as coming from app start. initView reads this flag, and it later
         * decides whether a returning user is sent on to MainActivity; unlike start, no transition
         * animation is set.
         */
        fun startFromAppStart(context: Activity) {
            Intent(context, LoginActivity::class.java).let {
                it.putExtra("startForAppStart", true)
                context.startActivity(it)
            }
        }
    }

    /**
     * True only when opened through startFromAppStart. When false, a returning user's login just
     * closes this screen.
     */
    private var appStart = false

    override fun initView(savedInstanceState: Bundle?) {
        appStart = intent.getBooleanExtra("startForAppStart", false)
        BarUtils.transparentStatusBar(this)
        mDatabind.handler = LoginClickProxy()


        // Builds the privacy line as spans: each bracketed title is tinted, underlined and
        // clickable, and opens the matching agreement URL in WebActivity. create() puts the built
        // text on the TextView.
        SpanUtils.with(findViewById<TextView>(R.id.tv_privacy))
            .append("注册即同意").append("《用户协议》").setForegroundColor(ContextCompat.getColor(this, R.color.tip_color))
            .setUnderline().setClickSpan(Color.parseColor("#39AAFF"), false) {
                WebActivity.start(this, AppLinks.INSTANCE.userAgreementUrl)
            }
            .append("和").append("《隐私政策》").setForegroundColor(ContextCompat.getColor(this, R.color.tip_color))
            .setUnderline().setClickSpan(Color.parseColor("#39AAFF"), false) {
                WebActivity.start(this, AppLinks.INSTANCE.privacyPolicyUrl)
            }.create()
        // The agreement checkbox state is mirrored into agreementChecked. The login buttons block only
        // when the value is exactly false, so a value never set does not block.
        findViewById<MaterialCheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            mViewModel.agreementChecked.postValue(isChecked)
        }
    }

    /**
     * Rebuilt on every one-tap attempt. Image paths are passed as resource names, such as the
     * launcher icon and a button shape, while colors, offsets and sizes go straight to the SDK
     * builder as plain numbers.
     */
    private fun buildAuthUiConfig(): JVerifyUIConfig {
        val authBgImgPath = "login_bg"
        val builder = JVerifyUIConfig.Builder()
        // 全屏背景
        builder.setAuthBGImgPath(authBgImgPath)

        builder.setStatusBarTransparent(true)
        builder.setStatusBarDarkMode(true)

        builder.setSloganTextColor(-3092263)
        builder.setSloganOffsetY(200)
        builder.setLogoOffsetY(80)
        builder.setNumFieldOffsetY(160)
        builder.setPrivacyState(true)
        builder.setLogoImgPath("ic_launcher_round")
        // 导航栏
        builder.setNavTransparent(true)
        builder.setNavReturnImgPath("ic_back_222222")
        builder.setCheckedImgPath(null)
        // 认证号码
        builder.setNumberColor(-14539992)
        builder.setNumberTextBold(true)
        builder.setNumberSize(23)
        // 登录按钮
        builder.setLogBtnImgPath("shape_701fff_28")
        builder.setLogBtnTextColor(Color.WHITE)
        builder.setLogBtnText("使用本机号码登录")
        builder.setLogBtnOffsetY(405)
        builder.setLogBtnWidth(296)
        builder.setLogBtnHeight(56)
        builder.setLogBtnTextSize(17)

        builder.setPrivacyTextWidth(260)
        // These two links appear in the SDK's privacy line, and the four strings of setPrivacyText
        // are the text placed around them.
        builder.setAppPrivacyOne("隐私政策", AppLinks.INSTANCE.privacyPolicyUrl)
        builder.setAppPrivacyTwo("服务条款", AppLinks.INSTANCE.userAgreementUrl)
        builder.setAppPrivacyColor(-5197648, -9845249)
        builder.setPrivacyText("登录即表示您已经同意", ",以及With的", "和", "")
        // The SDK's own privacy checkbox is hidden, so agreement is taken from this activity's
        // checkbox, which is checked before startOneKeyLogin runs.
        builder.setPrivacyCheckboxHidden(true)
        builder.setPrivacyTextCenterGravity(true)
        builder.setPrivacyTextSize(12)
        builder.setPrivacyOffsetY(370)
        return builder.build()
    }

    override fun layoutId(): Int = R.layout.activity_login

    override fun createObserver() {
        super.createObserver()
        // On success the loading dialog closes and the user is saved with first launch set to
        // false. Posting to appViewModel.userInfo then hands navigation to the observer below. On
        // failure the error message is both tracked and shown as a toast.
        mViewModel.loginResult.observe(this) {
            parseState(it, { userInfo ->
                //登录成功后，存储用户信息到本地
                dismissLoading()
                LocalKvStore.setUserInfo(userInfo)
                LocalKvStore.setFirstLaunch(false)
                appViewModel.userInfo.postValue(userInfo)
            }, { err ->
                trackEventWithValue(
                    "register_page_click_login_btn",
                    "fail:${err.errorMsg}"
                )
                ToastUtils.showToast(err.errorMsg)
            })
        }

        // Null values are ignored. A new user goes to CreateProfileActivity, and isNew is cleared
        // and saved again so the stored copy no longer marks them as new. A returning user goes to
        // MainActivity only when appStart is true. Every non-null value finishes this screen.
        appViewModel.userInfo.observe(this) {
            it?.let { userInfo ->
                if (userInfo.isNew) {
                    startActivity(Intent(this, CreateProfileActivity::class.java))
                    userInfo.isNew = false
                    LocalKvStore.setUserInfo(userInfo)
                } else if (appStart) {
                    startActivity(Intent(this, MainActivity::class.java))
                }
                finish()
            }
        }
    }

    /**
     * Shows a loading dialog, installs the custom auth page, then starts the SDK login. The
     * listener's result is moved onto the UI thread because the handling closes and opens dialogs.
     */
    private fun startOneKeyLogin() {
        showLoading("正在认证...")
        JVerificationInterface.setCustomUIWithConfig(buildAuthUiConfig())
        JVerificationInterface.loginAuth(this, true, object : VerifyListener {
            override fun onResult(code: Int, token: String?, operatorName: String?) {
                LogUtils.i("LoginActivity", "onResult: code=$code,operator=$operatorName")
                runOnUiThread {
                    dismissLoading()
                    when (code) {
                        // Only this code uses the token. The "登录中" dialog stays up until the
                        // loginResult answer dismisses it, on success and on failure.
                        6000 -> {
                            showLoading("登录中...")
                            mViewModel.loginWithToken(token!!)
                        }

                        6002 -> {

                        }

                        else -> showUpdateDialog(
                            this@LoginActivity,
                            getString(R.string.dialog_login_error_content)
                        )
                    }
                }
            }
        })
    }

    /**
     * Set as the layout's handler in initView; its methods are the click targets.
     */
    inner class LoginClickProxy {

        fun close() {
            finish()
        }

        fun onLoginClick() {
            if (mViewModel.agreementChecked.value == false) {
                ToastUtils.showErrorToast("请勾选同意后再登录")
                return
            }
            startOneKeyLogin()
        }

        /**
         * Uses the same agreement check as onLoginClick. This screen stays open underneath
         * LoginWithCodeActivity.
         */
        fun onLoginWithCodeClick() {
            if (mViewModel.agreementChecked.value == false) {
                ToastUtils.showErrorToast("请勾选同意后再登录")
                return
            }
            startActivity(Intent(this@LoginActivity, LoginWithCodeActivity::class.java))
        }
    }
}
