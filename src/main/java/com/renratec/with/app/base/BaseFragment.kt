/*
 * Fragment counterpart of the activity base, offering the same lazily fetched app-level view
 * models, logout handling and reusable loading dialog, but working through the host activity.
 * Logout observing starts in initData and is tied to viewLifecycleOwner, so it follows the
 * fragment's view. The loading dialog is built from the host activity and stays null while the
 * fragment is detached, so showLoading and dismissLoading do nothing then. onPause hides the host
 * activity's keyboard.
 */
package com.renratec.with.app.base

import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.renratec.with.R
import com.renratec.with.app.event.AppViewModel
import com.renratec.with.app.event.EventViewModel
import com.renratec.with.app.ext.hideKeyboard
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.app.widget.loading.AVLoadingIndicatorView
import com.renratec.with.app.widget.loading.BallTrianglePathIndicator
import com.renratec.with.ui.activity.LoginActivity
import me.hgj.jetpackmvvm.base.BaseApp
import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.jessyan.autosize.utils.AutoSizeUtils

abstract class BaseFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {

    private var loadingDialog: MaterialDialog? = null

    /**
     * 当前应用的ViewModel对象
     */
    val appViewModel: AppViewModel by lazy {
        // requireActivity throws when the fragment is detached, so the first access must happen
        // while the fragment is attached.
        val app = requireActivity().application
        if (app is BaseApp) {
            app.getAppViewModelProvider().get(AppViewModel::class.java)
        } else {
            throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
        }
    }

    val eventViewModel: EventViewModel by lazy {
        val app = requireActivity().application
        if (app is BaseApp) {
            app.getAppViewModelProvider().get(EventViewModel::class.java)
        } else {
            throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
        }
    }

    // Clears the stored user and opens the login screen when the view model's event fires
    private fun observeLogout() {
        // When the fragment is not attached, no observer is registered.
        activity?.let {
            // Because it uses the view lifecycle, the observer is removed when the fragment's view
            // is destroyed rather than when the fragment is.
            mViewModel.logoutEvent.observe(viewLifecycleOwner, object : Observer<Void> {
                override fun onChanged(t: Void?) {
                    appViewModel.userInfo.postValue(null)
                    LocalKvStore.setUserInfo(null)
                    LoginActivity.start(requireActivity())
                }
            })
        }
    }

    override fun createObserver() {
    }

    override fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun initData() {
        observeLogout()
    }

    override fun onPause() {
        super.onPause()
        activity.hideKeyboard()
    }

    override fun showLoading(message: String) {
        if (loadingDialog == null) {
            // The dialog stays null when the fragment is detached, so a later call tries to build
            // it again.
            loadingDialog = activity?.let {
                MaterialDialog(it)
                    .cancelable(true)
                    .cancelOnTouchOutside(false)
                    .cornerRadius(8f)
                    .maxWidth(literal = AutoSizeUtils.dp2px(it, 200f))
                    .customView(R.layout.dialog_loading)
                    .lifecycleOwner(this)
            }
            loadingDialog?.getCustomView()?.let {
                it.findViewById<AVLoadingIndicatorView>(R.id.loading_view).setIndicator(BallTrianglePathIndicator())
            }
        }
        loadingDialog?.apply {
            getCustomView()?.findViewById<TextView>(R.id.loading_text)?.text = message
            // The host activity must be alive, so no dialog is shown after the activity finishes
            // or is destroyed.
            if (isShowing.not() && ActivityUtils.isActivityAlive(activity)) {
                show()
            }
        }
    }
}
