/*
 * Runs the launch screen. On first install it first shows a consent dialog that cannot be
 * dismissed. Once consent is recorded, it logs a cold start, may show a splash ad, then opens
 * login or the main screen and finishes itself. The dialog's nested click listeners keep a
 * reference to this activity, so agreeing resumes the normal flow and disagreeing closes it. The
 * canJump flag is shared by onPause, onResume and the ad's hide callback, so leaving for the next
 * screen happens only while this activity is in the foreground.
 */
package com.renratec.with.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.renratec.admodule.ad.AdDisplayer
import com.renratec.admodule.ad.splash.SplashVisibilityListener
import com.renratec.with.R
import com.renratec.with.ad.policy.AdShowManager
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.constant.AppLinks
import com.renratec.with.app.constant.AppStartupManager
import com.renratec.with.app.ext.trackEvent
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * 开屏页
 */
class SplashActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    /**
     * Every start goes through the consent check. When consent was already recorded, this falls
     * straight into startSplashFlow.
     */
    override fun initView(savedInstanceState: Bundle?) {
        showPrivacyDialog()
    }

    override fun layoutId(): Int = R.layout.activity_splash

    /**
     * 首次安装应用，显示用户协议和隐私协议
     */
    private fun showPrivacyDialog() {
        // Only AgreePrivacyListener sets this stored flag, so a user who left with 不同意 sees the
        // dialog again on the next launch.
        if (!LocalKvStore.isPolicyDialogShown()) {
            val materialDialog = MaterialDialog(this)
            // Back presses and outside taps cannot close the dialog, so the two buttons are the
            // only way out.
            materialDialog.cancelable(false)
            materialDialog.cancelOnTouchOutside(false)
            materialDialog.cornerRadius(8f)
            materialDialog.customView(R.layout.dialog_policy_view, null, false, true, false, true)
            val dialogView = materialDialog.getCustomView()
            // 获取TextView控件
            // 标题
            val title = dialogView.findViewById<TextView>(R.id.tv_title)
            // 不同意
            val disagree = dialogView.findViewById<TextView>(R.id.tv_not_use)
            // 同意
            val agree = dialogView.findViewById<TextView>(R.id.tv_use)
            // 内容
            val content = dialogView.findViewById<TextView>(R.id.tv_content)
            // 支持文本点击
            content.movementMethod = LinkMovementMethod.getInstance()
            // 设置文本字号大小
            // 不同意按钮
            disagree.textSize = 15f
            // 同意按钮
            agree.textSize = 16f
            // 弹窗内容
            content.textSize = 15f
            // 弹窗标题
            title.textSize = 17f
            // SpanUtils styles the segment appended just before each setter, so each color,
            // underline and click span below applies only to the link text before it. create()
            // then writes the built text into content, whose LinkMovementMethod is what makes
            // those click spans respond.
            val spanUtils = SpanUtils.with(content)
            spanUtils.append("    欢迎使用With同屏！请您阅读和确认")
            // 用户协议
            spanUtils.append("《用户协议》")
            // 用户协议字体颜色
            spanUtils.setForegroundColor(ContextCompat.getColor(this, R.color.primary))
            spanUtils.setUnderline()
            // 点击事件
            spanUtils.setClickSpan(Color.parseColor("#39AAFF"), false, UserAgreementListener(this, materialDialog, this, this))
            // 和
            spanUtils.append("和")
            // 隐私协议
            spanUtils.append("《隐私政策》")
            // 隐私协议字体颜色
            spanUtils.setForegroundColor(ContextCompat.getColor(this, R.color.primary))
            spanUtils.setUnderline()
            // 点击事件
            spanUtils.setClickSpan(Color.parseColor("#39AAFF"), false, PrivacyPolicyListener(this, materialDialog, this, this))
            // 其余文本
            spanUtils.append(
                ",点击“同意”按钮代表已同意协议和以下约定。\n\n" +
                        "1.在使用服务时，我们将收集您的设备信息，操作日志，用于信息推送和安全分控，并申请存储权限，用于下载和缓存相关文件\n\n" +
                        "2.在您使用上传图片功能时，我们需要获取您的相机权限和相册权限。\n\n" +
                        "3.我们将保护好您的个人信息，没有您的授权同意，我们不会将上述信息共享给第三方或用于你未授权的其他用途\n"
            )
            spanUtils.create()
            disagree.setOnClickListener(ExitAppListener(this, materialDialog, this, this))
            agree.setOnClickListener(AgreePrivacyListener(this, materialDialog, this, this))
            materialDialog.show()
        } else {
            startSplashFlow()
        }
    }

    /**
     * False until the first onResume. It is cleared on every pause and set to true either on
     * resume or when the ad hides while the activity is paused.
     */
    private var canJump = false

    override fun onPause() {
        super.onPause()
        // A 0,0 pair disables the window animation for this transition.
        overridePendingTransition(0, 0)
        // Clearing the flag means an ad hide that arrives while another screen covers this one
        // only re-arms the flag instead of navigating.
        canJump = false
        LogUtils.iTag("test_adSplash", "onActivityPause canJump = $canJump")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.iTag("test_adSplash", "onActivityResume canJump = $canJump")
        // The flag can be true here only if tryJumpToHome set it during the pause. Example: the ad
        // hides while paused, canJump becomes true, and this resume opens the next screen. A plain
        // pause and resume finds false and only re-arms the flag.
        if (canJump) {
            tryJumpToHome()
        }
        canJump = true
    }

    /**
     * 冷启动：上报事件后尝试展示开屏广告
     */
    private fun startSplashFlow() {
        trackEvent("app_cold_start")
        showSplashAd()
    }

    /**
     * Trace: if the ad hides while resumed, canJump is true and navigation happens now. If it
     * hides while paused, canJump is false and is set to true, so the next onResume navigates.
     */
    private fun tryJumpToHome() {
        LogUtils.iTag("test_adSplash", "next  canJump = $canJump")
        if (canJump) {
            openHomeOrLogin()
        } else {
            canJump = true
        }
    }

    private fun showSplashAd() {
        // Without read-storage permission, no ad is requested and the app moves on at once.
        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openHomeOrLogin()
            return
        }

        LogUtils.iTag("test_jump:", "请求开屏广告")
        val adRequester = AdShowManager.getOrCreateInstance(AppContext.instance).tryShowAd("splash", "splash")
        // A null requester means no splash ad should be shown now, so the flow goes straight to
        // the next screen.
        if (adRequester == null) {
            LogUtils.iTag("test_jump:", "不展示开屏广告")
            openHomeOrLogin()
            return
        }

        LogUtils.iTag("test_adSplash", "广告源:${adRequester.sceneInfo.adSource}")
        // Only onHide drives navigation, through the canJump check. onShow does nothing.
        AdDisplayer.showSplash(this, adRequester, object : SplashVisibilityListener {
            override fun onShow() {}

            override fun onHide() = tryJumpToHome()
        })
    }

    private fun openHomeOrLogin() {
        LogUtils.iTag("test_adSplash", "打开首页")
        // isFirstLaunch picks the login screen over the main screen.
        if (LocalKvStore.isFirstLaunch()) {
            LoginActivity.startFromAppStart(this)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Finishing removes the splash screen, so pressing back on the next screen does not return
        // here.
        finish()
    }



    /**
     * 退出App
     */
    class ExitAppListener(
        private val activity: Activity,
        private val materialDialog: MaterialDialog,
        private val splashActivity: SplashActivity,
        eventTarget: SplashActivity
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Only the activity is finished. The consent flag stays unset, so the dialog appears
            // again next time.
            splashActivity.finish()
        }
    }

    /**
     * 同意用户协议
     */
    class AgreePrivacyListener(
        private val activity: Activity,
        private val materialDialog: MaterialDialog,
        private val splashActivity: SplashActivity,
        eventTarget: SplashActivity
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            materialDialog.dismiss()
            AppStartupManager.INSTANCE.start()
            // Stored before the flow starts, so a crash during the ad still counts as agreed.
            // start runs only after consent.
            LocalKvStore.markPolicyDialogShown()
            // startSplashFlow is private to the outer class but reachable from this nested class
            // through the instance passed at construction.
            splashActivity.startSplashFlow()
        }
    }

    /**
     * 用户协议点击事件
     */
    class UserAgreementListener(
        private val activity: Activity,
        private val materialDialog: MaterialDialog,
        private val splashActivity: SplashActivity,
        eventTarget: SplashActivity
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Opens the agreement address as an ACTION_VIEW intent. The dialog stays open
            // underneath, so the user can still choose afterwards.
            val userAgreementIntent = Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.INSTANCE.getUserAgreementUrl()))
            activity.startActivity(userAgreementIntent)
        }
    }

    /**
     * 隐私政策点击事件
     */
    class PrivacyPolicyListener(
        private val activity: Activity,
        private val materialDialog: MaterialDialog,
        private val splashActivity: SplashActivity,
        eventTarget: SplashActivity
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Same pattern as the agreement link, with the privacy policy address.
            val privacyPolicyIntent = Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.INSTANCE.getPrivacyPolicyUrl()))
            activity.startActivity(privacyPolicyIntent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disables the closing animation, matching the transition set in onPause.
        overridePendingTransition(0, 0)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Both key codes are consumed here, so back cannot leave the splash screen while the
        // dialog or ad flow runs. All other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }

        return super.onKeyDown(keyCode, event)
    }
}
