// Replacement for JetpackMvvm's BaseVmDbFragment (not served): the fragment under every screen. It inflates
// layoutId() through data binding, creates the view model named by the type argument, runs initView, initListener,
// createObserver and initData when the view is created, turns the view model's loading events into
// showLoading/dismissLoading, and runs lazyLoadData() the first time each view is resumed (a page of a pager is
// resumed when it becomes the current page).
package me.hgj.jetpackmvvm.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.base.viewModelClassOf
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

abstract class BaseVmDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    /** True until lazyLoadData has run for the current view. */
    private var isFirst = true

    /** The screen's view model, created in onViewCreated before initView. */
    lateinit var mViewModel: VM

    /** The binding of layoutId(); left unset when that layout is not a data-binding layout. */
    lateinit var mDatabind: DB

    /** The screen's layout. */
    abstract fun layoutId(): Int

    /** Sets up the views; runs in onViewCreated once the view, the binding and the view model exist. */
    abstract fun initView(savedInstanceState: Bundle?)

    /** Sets the views' listeners; runs right after initView. */
    open fun initListener() {}

    /** Registers the observers of the view model's data; runs after initListener. */
    open fun createObserver() {}

    /** Runs last in onViewCreated. */
    open fun initData() {}

    /** Loads the page's data; runs the first time the view is resumed. */
    open fun lazyLoadData() {}

    abstract fun showLoading(message: String = "请求网络中...")

    abstract fun dismissLoading()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: DB? = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        if (binding == null) return inflater.inflate(layoutId(), container, false)
        mDatabind = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isFirst = true
        if (this::mDatabind.isInitialized) mDatabind.lifecycleOwner = viewLifecycleOwner
        mViewModel = ViewModelProvider(this).get(viewModelClassOf<VM>(this))
        initView(savedInstanceState)
        initListener()
        createObserver()
        mViewModel.loadingChange.showDialog.observe(viewLifecycleOwner, Observer { showLoading(it ?: "请求网络中...") })
        mViewModel.loadingChange.dismissDialog.observe(viewLifecycleOwner, Observer { dismissLoading() })
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (isFirst && view != null) {
            isFirst = false
            // Runs at once here; the library posts lazyLoadData after a short delay (lazyLoadTime)
            // and starts observing the network state there.
            lazyLoadData()
        }
    }
}
