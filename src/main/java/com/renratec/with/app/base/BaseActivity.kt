/*
 * Base activity that pairs a view model with a data-binding layout and adds shared app-level
 * behaviour. It exposes AppViewModel and EventViewModel, both fetched lazily from the BaseApp
 * provider. It also holds one reusable loading dialog that showLoading builds on first use and
 * dismissLoading hides. onCreate runs the parent setup first and then registers the logout
 * observer, so logout handling is active only after onCreate. getResources reapplies AutoSize
 * density so that layouts scale.
 */
package com.renratec.with.app.base

import android.content.res.Resources
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ThreadUtils
import com.renratec.with.R
import com.renratec.with.app.event.AppViewModel
import com.renratec.with.app.event.EventViewModel
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.app.widget.loading.AVLoadingIndicatorView
import com.renratec.with.app.widget.loading.BallTrianglePathIndicator
import com.renratec.with.ui.activity.LoginActivity
import me.hgj.jetpackmvvm.base.BaseApp
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.utils.AutoSizeUtils

abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbActivity<VM, DB>() {

    /**
     * Stays null until the first showLoading call, so dismissLoading does nothing before any
     * loading has been shown.
     */
    private var dialog: MaterialDialog? = null

    /**
     * 当前应用的ViewModel对象
     */
    val appViewModel: AppViewModel by lazy {
        // The value is resolved on first access from the application's provider, not this
        // activity's, and a NullPointerException is thrown when the Application does not extend
        // BaseApp.
        val app = application
        if (app is BaseApp) {
            app.getAppViewModelProvider().get(AppViewModel::class.java)
        } else {
            throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
        }
    }

    val eventViewModel: EventViewModel by lazy {
        val app = application
        if (app is BaseApp) {
            app.getAppViewModelProvider().get(EventViewModel::class.java)
        } else {
            throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
        }
    }

    // Clears the stored user and opens the login screen when the view model's event fires
    private fun observeLogout() {
        mViewModel.logoutEvent.observe(this, object : Observer<Void> {
            override fun onChanged(t: Void?) {
                // postValue delivers the cleared user later on the main thread, while LocalKvStore
                // is cleared right away, before LoginActivity starts.
                appViewModel.userInfo.postValue(null)
                LocalKvStore.setUserInfo(null)
                LoginActivity.start(this@BaseActivity)
            }
        })
    }

    override fun createObserver() {
    }

    override fun dismissLoading() {
        dialog?.dismiss()
    }

    override fun getResources(): Resources {
        // Density is converted only on the main thread; on other threads the resources come back
        // without that conversion.
        if (ThreadUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        }
        return super.getResources()
    }

    override fun showLoading(message: String) {
        // The dialog is built once with the loading layout and indicator; later calls only update
        // its text and visibility.
        if (dialog == null) {
            dialog = MaterialDialog(this)
                .cancelable(true)
                .cancelOnTouchOutside(false)
                .cornerRadius(8f)
                .maxWidth(literal = AutoSizeUtils.dp2px(this, 200f))
                .customView(R.layout.dialog_loading)
                .lifecycleOwner(this)
            dialog?.getCustomView()?.let {
                it.findViewById<AVLoadingIndicatorView>(R.id.loading_view).setIndicator(BallTrianglePathIndicator())
            }
        }
        dialog?.apply {
            getCustomView()?.findViewById<TextView>(R.id.loading_text)?.text = message
            // Show is skipped when the dialog is already visible, and also when the activity is
            // finishing or destroyed, where opening a window would fail.
            if (isShowing.not() && ActivityUtils.isActivityAlive(this@BaseActivity)) {
                show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeLogout()

        // Light mode gives dark status bar icons, which suit the status_bar colour set next.
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.status_bar))
    }
}
