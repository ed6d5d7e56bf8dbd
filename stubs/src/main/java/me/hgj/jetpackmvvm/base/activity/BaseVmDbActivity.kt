// Replacement for JetpackMvvm's BaseVmDbActivity (not served): the activity under every screen. It sets the
// content from layoutId() through data binding, creates the view model named by the type argument, turns the view
// model's loading events into showLoading/dismissLoading, then runs initView(savedInstanceState) and createObserver().
package me.hgj.jetpackmvvm.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.base.viewModelClassOf
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

abstract class BaseVmDbActivity<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatActivity() {

    /** The screen's view model, created in onCreate before initView. */
    lateinit var mViewModel: VM

    /** The binding of layoutId(); left unset when that layout is not a data-binding layout. */
    lateinit var mDatabind: DB

    /** The screen's layout. */
    abstract fun layoutId(): Int

    /** Sets up the views; runs in onCreate once the content, the binding and the view model exist. */
    abstract fun initView(savedInstanceState: Bundle?)

    /** Registers the observers of the view model's data; runs right after initView. */
    open fun createObserver() {}

    abstract fun showLoading(message: String = "请求网络中...")

    abstract fun dismissLoading()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the content view whether or not the layout has a binding; null means a plain layout.
        val binding: DB? = DataBindingUtil.setContentView(this, layoutId())
        if (binding != null) {
            binding.lifecycleOwner = this
            mDatabind = binding
        }
        mViewModel = ViewModelProvider(this).get(viewModelClassOf<VM>(this))
        mViewModel.loadingChange.showDialog.observe(this, Observer { showLoading(it ?: "请求网络中...") })
        mViewModel.loadingChange.dismissDialog.observe(this, Observer { dismissLoading() })
        initView(savedInstanceState)
        // Unlike the library, no network-state observer is registered here and there is no
        // onNetworkStateChanged hook.
        createObserver()
    }
}
