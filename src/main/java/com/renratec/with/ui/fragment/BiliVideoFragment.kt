/*
 * Shows video categories as tabs over a ViewPager2 and offers a search box that sends a search URL
 * through a view model shared across the activity. initView binds the search toggle, wires the
 * pager and tab indicator to the same fragment and title lists, and wraps the pager in a
 * load-state view whose retry reloads the categories; lazyLoadData starts the first load.
 * createObserver rebuilds both lists from each category result and applies incoming sync messages
 * to the pager. Tab changes the user makes are posted back through updateTabState, and syncEnabled
 * keeps a change that came from a sync message from being posted back.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.kingja.loadsir.core.LoadService
import com.renratec.with.R
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.ext.bindLoadSirWithLoading
import com.renratec.with.app.ext.bindViewPager2
import com.renratec.with.app.ext.initFragmentPager
import com.renratec.with.app.ext.ToastUtils.showErrorToast
import com.renratec.with.app.ext.ToastUtils.showToast
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback
import com.renratec.with.databinding.FragmentBiliVideoBinding
import com.renratec.with.viewmodel.BiliVideoViewModel
import com.renratec.with.viewmodel.SyncWebViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_bili_video.*
import me.hgj.jetpackmvvm.ext.parseState

class BiliVideoFragment : BaseFragment<BiliVideoViewModel, FragmentBiliVideoBinding>() {
    var currentPosition = 0

    private fun postUrl(url: String) {
        // Posted on the activity-scoped model, so any observer sharing this activity receives the
        // URL.
        syncWebViewModel.openUrlEvent.postValue(url)
    }

    /**
     * Set as the layout's callback; showSearch swaps the top bar for the search bar and raises the
     * keyboard, and hideSearch undoes both.
     */
    inner class SearchToggle {
        fun showSearch() {
            fl_search.visibility = View.VISIBLE
            rl_top_body.visibility = View.INVISIBLE
            et_search.requestFocus()
            KeyboardUtils.showSoftInput(et_search)
        }

        fun hideSearch() {
            fl_search.visibility = View.GONE
            rl_top_body.visibility = View.VISIBLE
            KeyboardUtils.hideSoftInput(et_search)

        }

        fun clearSearchText() {
            et_search.setText("")
        }

    }

    private val titles = mutableListOf<String>()

    /**
     * Scoped to the activity, so other fragments of the same activity get this instance; lazy, so
     * requireActivity runs only on first use, after attach.
     */
    private val syncWebViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(
            SyncWebViewModel::class.java
        )
    }

    /**
     * The pager adapter is built over this list, so it is refilled in place rather than replaced.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    override fun layoutId(): Int = R.layout.fragment_bili_video


    private lateinit var loadService: LoadService<Any>
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.callback = SearchToggle()
        mDatabind.viewModel = mViewModel
        // Only the search action is consumed; any other action returns false and keeps its default
        // handling.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(et_search.text.toString())) {
                    trackEventWithValue("bili_video_search_click", et_search.text.toString())
                    // Uri.encode percent-encodes the keyword, so "a b" becomes "a%20b" in the
                    // query.
                    postUrl("https://m.bilibili.com/search?keyword=${android.net.Uri.encode(et_search.text.toString())}")
                    // Runs the cancel view's click handler, the same one a tap on it would
                    // trigger.
                    tv_cancel.performClick()
                } else {
                    showErrorToast("搜索不能为空")
                }
                KeyboardUtils.hideSoftInput(requireActivity())
                return@setOnEditorActionListener true
            }
            false
        }
        et_search.setOnFocusChangeListener { v, hasFocus ->
            mViewModel.searchFocused.postValue(hasFocus)
        }
        vp_tiktok_preview.initFragmentPager(this, fragments)
        indicator.bindViewPager2(vp_tiktok_preview, titles) {
            // Example: a sync message moves the pager to tab 2 after setting currentPosition to 2
            // and syncEnabled to false. The callback then sees it equal to 2, posts nothing, and
            // turns syncEnabled back on.
            if (currentPosition != it && syncEnabled) {
                updateTabState()
            }
            currentPosition = it
            syncEnabled = true
        }
        // The lambda is the retry action; it runs only later, after loadService has been assigned
        // by this call.
        loadService = vp_tiktok_preview.bindLoadSirWithLoading {
            loadService.showCallback(LoadingCallback::class.java)
            mViewModel.loadClassify()
        }
    }


    override fun lazyLoadData() {
        mViewModel.loadClassify()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, so each visible span of the page is timed.
        MobclickAgent.onPageStart("room_bili_page")  //统计页面
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("room_bili_page")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.classifyResult.observe(viewLifecycleOwner, {
            parseState(it, { data ->
                loadService.showSuccess()
                // Fragments and titles are built in the same order, so tab index i shows title i.
                // A result delivered again, as to a recreated view, replaces the earlier ones.
                fragments.clear()
                titles.clear()
                data.categories.forEachIndexed { index, biliRecommendRespBean ->
                    fragments.add(
                        BiliVideoClassifyFragment.newInstance(
                            biliRecommendRespBean.rid.toString(),
                            biliRecommendRespBean.txt,
                            index
                        )
                    )
                    this@BiliVideoFragment.titles.add(biliRecommendRespBean.txt)
                }
                indicator.navigator.notifyDataSetChanged()
                vp_tiktok_preview.adapter?.notifyDataSetChanged()
                // Keeps every category page alive, so switching tabs does not recreate them. The
                // pager takes no limit below 1, as an empty list would give.
                vp_tiktok_preview.offscreenPageLimit = fragments.size.coerceAtLeast(1)
                // Reselects the last known tab once the pages exist, for example after a reload or
                // a recreated view.
                vp_tiktok_preview.setCurrentItem(currentPosition)
            }, { error ->
                loadService.showCallback(ErrorCallback::class.java)
                showToast(error.errorMsg)
            })
        }

        )

        syncWebViewModel.syncMsgEvent.observe(viewLifecycleOwner,
            { msg ->

                if (msg.tabPos == 1) {
                    if (vp_tiktok_preview.currentItem != msg.childTabPos) {
                        syncEnabled = false
                        currentPosition = msg.childTabPos
                        vp_tiktok_preview.setCurrentItem(msg.childTabPos)
                    }
                }
            })


    }

    // false while a synced message switches the tab, so that change is not posted back
    private var syncEnabled = true
    private fun updateTabState() {
        // Changes the shared message object in place and posts it again, so observers are
        // notified. If the model holds no message yet, msg is null and null is posted.
        val msg = syncWebViewModel.currentSyncMsg.value?.apply {
            childTabPos = vp_tiktok_preview.currentItem
            tabScrollY = -1
        }
        syncWebViewModel.currentSyncMsg.postValue(msg)

    }


}
