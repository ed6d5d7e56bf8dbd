/*
 * Shows a category pager for this screen, with its load, error and retry states handled by a
 * LoadSir service wrapped around the pager. When the view model's classify result succeeds, one
 * page and one tab title are built per category and a tab indicator is bound to the pager. A
 * failed result shows the error callback and a toast. The tab position is kept in step through an
 * activity-scoped sync view model: incoming messages move the pager, and tab changes made here are
 * written into the shared message. shouldSyncTab stops a move caused by an incoming message from
 * being pushed back out.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.kingja.loadsir.core.LoadService
import com.renratec.with.R
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.ext.ToastUtils
import com.renratec.with.app.ext.bindLoadSirWithLoading
import com.renratec.with.app.ext.bindViewPager2
import com.renratec.with.app.ext.initFragmentPager
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.databinding.FragmentBiliArticleBinding
import com.renratec.with.viewmodel.BiliArticleViewModel
import com.renratec.with.viewmodel.SyncWebViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_bili_article.*
import me.hgj.jetpackmvvm.ext.parseState

/**
 * B站专栏
 */
class BiliArticleFragment : BaseFragment<BiliArticleViewModel,FragmentBiliArticleBinding>() {
    /**
     * Assigned in initView, and used by the classify observer, so initView must run before any
     * result is delivered.
     */
    private lateinit var loadsir: LoadService<Any>

    /**
     * Scoped to the activity, so it shares sync state with other fragments of the same activity;
     * it needs the fragment to be attached when first read.
     */
    private val syncWebViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(
            SyncWebViewModel::class.java)
    }

    override fun layoutId(): Int {
        return R.layout.fragment_bili_article
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.classifyResult.observe(viewLifecycleOwner){ resultState ->
            parseState(resultState, { data->
                loadsir.showSuccess()
                val mFragmentList = arrayListOf<Fragment>()
                // A result delivered again, as to a recreated view, replaces the earlier titles.
                titles.clear()
                data.categories.forEachIndexed { index, item ->
                    mFragmentList.add(BiliArticleClassifyFragment.newInstance(item.cid.toString(),item.txt,index))
                    titles.add(item.txt)
                }
                vp_tiktok_preview.initFragmentPager(this,mFragmentList)
                // Keeps every category page alive, so switching tabs does not recreate them. The
                // pager takes no limit below 1, as an empty list would give.
                vp_tiktok_preview.offscreenPageLimit = mFragmentList.size.coerceAtLeast(1)

                // For example, a message with childTabPos 2 arrives while tab 0 is showing: the
                // flag is set false and the pager moves, so this callback gets index 2 without
                // pushing, then sets currentTab to 2 and the flag back to true.
                indicator.bindViewPager2(vp_tiktok_preview, titles) { index ->
                    // Only push the tab change when it was not caused by an incoming sync message
                    if (currentTab != index && shouldSyncTab) {
                        pushTabPosition()
                    }
                    currentTab = index
                    shouldSyncTab = true
                }
            },{
                loadsir.showCallback(ErrorCallback::class.java)
                ToastUtils.showToast(it.errorMsg)
            })
        }
        syncWebViewModel.syncMsgEvent.observe(viewLifecycleOwner, object : Observer<RtmSyncWebMsg> {
            override fun onChanged(msg: RtmSyncWebMsg) {
                handleTabSync(msg)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The lambda is the reload action, which shows loading again and requests the categories
        // anew.
        loadsir = vp_tiktok_preview.bindLoadSirWithLoading {
            loadsir.showCallback(LoadingCallback::class.java)
            mViewModel.loadClassify()
        }

    }

    var currentTab = 0
    private val titles = mutableListOf<String>()

    private var shouldSyncTab = true
    private fun handleTabSync(msg: RtmSyncWebMsg) {
        // Messages with any other tabPos are ignored.
        if (msg.tabPos != 5) {
            return
        }
        // If the pager is already on the item, no page change fires to reset shouldSyncTab, so the
        // flag is left untouched.
        if (vp_tiktok_preview.currentItem != msg.childTabPos) {
            shouldSyncTab = false
            vp_tiktok_preview.setCurrentItem(msg.childTabPos)
        }
    }

    private fun pushTabPosition() {
        // Edits the shared message in place: the child tab is set, and tabScrollY is set to -1.
        // When no message is held, null is posted back.
        val syncMsg = syncWebViewModel.currentSyncMsg.value
        syncMsg?.apply {
            childTabPos = vp_tiktok_preview.currentItem
            tabScrollY = -1
        }
        syncWebViewModel.currentSyncMsg.postValue(syncMsg)
    }

    /**
     * Results arrive through classifyResult, which is observed in createObserver.
     */
    override fun lazyLoadData() {
        mViewModel.loadClassify()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    inner class EmptyCallback2

    override fun onPause() {
        super.onPause()
        // Pairs with the onPageStart call in onResume under the same page name.
        MobclickAgent.onPageEnd("room_article_page")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("room_article_page")
    }
}
