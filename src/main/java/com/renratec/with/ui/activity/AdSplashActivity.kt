/*
 * Shows a splash ad when storage read permission is granted and the ad policy returns a requester.
 * Afterwards it opens the login screen on first launch or the main screen otherwise. The canJump
 * flag is shared by the ad's hide callback and the pause and resume hooks. It makes the jump
 * happen only while the activity is in the foreground: a hide that arrives while paused is
 * deferred until the next onResume.
 */
package com.renratec.with.ui.activity

import android.Manifest
import android.annotation.TargetApi
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.renratec.admodule.ad.AdDisplayer
import com.renratec.admodule.ad.splash.SplashVisibilityListener
import com.renratec.with.R
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.app.constant.AppContext
import com.renratec.with.ad.policy.AdShowManager
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.databinding.ActivitySplashBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * Ad and home navigation run once from initView; a launch with no stored permission never
 * requests an ad.
 */
@TargetApi(11)
class AdSplashActivity : BaseActivity<BaseViewModel, ActivitySplashBinding>() {

    /**
     * False before the first onResume and after every onPause, true once resumed; tryJump uses it
     * to tell a hide seen in the foreground (open home now) from one seen while paused (open home
     * on the next resume).
     */
    private var canJump = false

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.setStatusBarVisibility(this, false)
        BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.black))
        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) { // TODO 确认是否需要该权限
            openHome()
            return
        }
        LogUtils.iTag("test_jump:", "请求开屏广告")
        val adRequester =
            AdShowManager.getOrCreateInstance(AppContext.instance).tryShowAd("splash", "splash")
        // A null requester means the policy declined the splash scene, so home opens at once;
        // otherwise navigation waits for the ad's hide callback, not its show callback.
        if (adRequester == null) {
            LogUtils.iTag("test_jump:", "不展示开屏广告")
            openHome()
        } else {
            LogUtils.iTag("test_adSplash", "广告源:" + adRequester.sceneInfo.adSource)
            AdDisplayer.showSplash(this, adRequester, object : SplashVisibilityListener {

                override fun onShow() {}

                override fun onHide() {
                    tryJump()
                }
            })
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes back (and home, if delivered) so the splash is not left before
        // the ad finishes.
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
        canJump = false
        LogUtils.iTag("test_adSplash", "onActivityPause canJump = $canJump")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.iTag("test_adSplash", "onActivityResume canJump = $canJump")
        // Trace: the ad hides while paused, so tryJump only sets canJump true; this resume then
        // sees true and opens home. On the very first resume canJump is still false, so nothing
        // happens.
        if (canJump) {
            tryJump();
        }
        canJump = true
    }

    private fun tryJump() {
        LogUtils.iTag("test_adSplash", "next  canJump = $canJump")
        if (canJump) {
            openHome()
        } else {
            canJump = true
        }
    }

    private fun openHome() {
        LogUtils.iTag("test_adSplash", "打开首页")
        // The first-launch flag picks the login screen over the main screen; finish then removes
        // the splash in both cases.
        if (LocalKvStore.isFirstLaunch()) {
            startActivity(Intent(this, LoginWithCodeActivity::class.java))
        } else {
            ActivityUtils.startActivity(this, Intent(this, MainActivity::class.java))
        }
        finish()
    }

}
