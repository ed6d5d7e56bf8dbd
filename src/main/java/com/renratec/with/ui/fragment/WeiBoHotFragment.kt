/*
 * Shows a paged list of hot Weibo topics with pull-to-refresh, load-more and a search box. Chosen
 * topic or search URLs are not opened here; they are posted to an activity-scoped
 * SyncWebViewModel. Results arrive through hotList, whose success, empty and refresh flags choose
 * the LoadSir page state and whether adapter data is replaced or appended. Scrolling is synced
 * both ways: user scrolls write the offset into the shared currentSyncMsg, and incoming
 * syncMsgEvent messages scroll the list toward a scaled remote offset. loadsir is assigned in
 * initView, so the hotList observer needs initView to have run before the first result arrives.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.kingja.loadsir.core.LoadService
import com.renratec.with.R
import com.renratec.with.app.adapter.SpaceItemDecoration
import com.renratec.with.app.adapter.WeiBoHotAdapter
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.ext.bindLoadSirWithLoading
import com.renratec.with.app.ext.NumberFormatUtils.getScrollOffset
import com.renratec.with.app.ext.initLoadMoreFooter
import com.renratec.with.app.ext.setErrorMessage
import com.renratec.with.app.ext.ToastUtils.showErrorToast
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.widget.custom.SyncSwipRecyclerView
import com.renratec.with.app.widget.loadCallBack.EmptyCallback
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.databinding.FragmentWeiboBinding
import com.renratec.with.viewmodel.SyncWebViewModel
import com.renratec.with.viewmodel.WeiBoHotViewModel
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.fragment_weibo.*
import me.jessyan.autosize.utils.AutoSizeUtils

class WeiBoHotFragment: BaseFragment<WeiBoHotViewModel, FragmentWeiboBinding>() {
    /**
     * Assigned in initView by bindLoadSirWithLoading; read by the hotList observer and by the
     * retry callback.
     */
    private lateinit var loadsir: LoadService<Any>
    private val weiBoHotAdapter: WeiBoHotAdapter  by lazy {
        WeiBoHotAdapter(arrayListOf())
    }

    /**
     * Scoped to the activity, so this fragment shares the instance with whatever else the activity
     * hosts; lazy because requireActivity only works once the fragment is attached.
     */
    private val syncWebViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(SyncWebViewModel::class.java)
    }

    private fun postUrl(url: String) {
        // postValue can be called from any thread, but observers receive the URL later on the main
        // thread.
        syncWebViewModel.openUrlEvent.postValue(url)
    }

    private fun handleTabScroll(msg: RtmSyncWebMsg){
        // Only messages for tab position 4 move the list; a tabScrollY of -1 is skipped.
        if (msg.tabPos == 4 && msg.tabScrollY!=-1) {
            // The sender's offset is scaled by our width over the sender's screenWidth; 1.0f keeps the
            // ratio fractional. With our width at 1440 and screenWidth 1080, 500 becomes about 666.7.
            val realScroll = msg.tabScrollY * (ScreenUtils.getScreenWidth()*1.0f / msg.screenWidth)
            val rvScroll = getScrollOffset(rv)
            // Scrolling by the difference lands the list at the target from any current position;
            // for a target of 666.7 and a current offset of 200, the delta is 466.
            val result = (realScroll-rvScroll).toInt()
            rv.smoothScrollDelta(0, result)
        }
    }

    private fun saveTabScrollY(scrollY: Int){
        // The message is changed in place and posted back; when no message exists yet, the ?.
        // skips the write and null is posted again.
        var msg = syncWebViewModel.currentSyncMsg.value
        msg?.tabScrollY = scrollY
        syncWebViewModel.currentSyncMsg.postValue(msg)
    }

    override fun layoutId() = R.layout.fragment_weibo

    override fun initListener() {
        super.initListener()
        mViewModel.hotList.observe(viewLifecycleOwner, Observer {
            // These run before the success check so the spinner and footer are reset on every
            // outcome.
            swipeRefresh.isRefreshing = false
            rv.loadMoreFinish(it.isEmpty, it.hasMore)
            if (it.isSuccess) {
                // An empty result clears the adapter as well, so stale rows don't stay under the
                // empty page.
                if (it.isEmpty) {
                    loadsir.showCallback(EmptyCallback::class.java)
                    weiBoHotAdapter.setList(arrayListOf())
                } else if (it.isRefresh) {
                    loadsir.showSuccess()
                    weiBoHotAdapter.setList(it.listData)
                } else {
                    loadsir.showSuccess()
                    weiBoHotAdapter.addData(it.listData)
                }
            } else {
                // A failed refresh replaces the page with an error view, while a failed load-more
                // only marks the footer and keeps loaded items.
                if (it.isRefresh) {
                    loadsir.setErrorMessage(it.errorMessage)
                    loadsir.showCallback(ErrorCallback::class.java)
                } else {
                    rv.loadMoreError(0, it.errorMessage)
                }
            }
        })
        syncWebViewModel.syncMsgEvent.observe(viewLifecycleOwner, Observer {
            handleTabScroll(it)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        mDatabind.setListener(SearchTextClearer())

        // 搜索框
        val etSearch: EditText = et_search
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    trackEvent("weibo_search_click")
                    if (!TextUtils.isEmpty(et_search.text)) {
                        // The typed text is URI-encoded before being appended to the query, whose
                        // fixed part is already percent-encoded.
                        postUrl("https://m.weibo.cn/search?containerid=100103type%3D1%26q%3D${android.net.Uri.encode(et_search.text.toString())}")
                    } else {
                        showErrorToast("搜索不能为空")
                    }
                    KeyboardUtils.hideSoftInput(requireActivity())
                    return true
                }
                return false
            }
        })

        // The clear control's visibility follows the search box focus.
        etSearch.setOnFocusChangeListener { v, hasFocus ->
            mViewModel.clearVisible.postValue(hasFocus)
        }

        // 列表
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.setHasFixedSize(true)
        rv.initLoadMoreFooter(SwipeRecyclerView.LoadMoreListener {
            // Load-more asks for the next page, so the result is appended rather than replacing
            // the list.
            mViewModel.loadData(false)
        })
        rv.adapter = weiBoHotAdapter
        rv.isNestedScrollingEnabled = true
        // A 20 dp gap is converted to pixels for the current screen.
        rv.addItemDecoration(SpaceItemDecoration(AutoSizeUtils.dp2px(AppContext.instance, 20f), 0, false))
        rv.setScrollListener(object: SyncSwipRecyclerView.ScrollListener{
            override fun onScroll(scrollY: Int, isUser: Boolean) {
                LogUtils.i("BiliVideoClassifyFragment:", "scroll from user $isUser")
                // Only scrolls flagged as user-driven are stored in the shared message.
                if(isUser)
                    saveTabScrollY(scrollY)
            }
        })


        // 下拉刷新
        swipeRefresh.setOnRefreshListener {
            // 通知ViewModel刷新数据
            mViewModel.loadData(true)
        }

        // item点击事件
        weiBoHotAdapter.setOnItemClickListener { _, _, position ->
            // 进入话题
            postUrl(weiBoHotAdapter.data[position].url)
        }

        // Retry shows the loading page first, then reloads from the first page.
        loadsir = swipeRefresh.bindLoadSirWithLoading {
            // 重启加载逻辑
            loadsir.showCallback(LoadingCallback::class.java)
            mViewModel.loadData(true)
        }
    }

    override fun lazyLoadData() {
        // The first page is requested as a refresh, so its result replaces the adapter data.
        mViewModel.loadData(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onPause() {
        super.onPause()
        // Page end is paired with the page start in onResume for Umeng page timing.
        MobclickAgent.onPageEnd("room_weibo_page")
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("room_weibo_page")
    }

    /**
     * Passed to data binding as the listener so the layout can clear the search box; inner so it
     * can reach et_search.
     */
    inner class SearchTextClearer {
        fun clearSearchText() {
            et_search.setText("")
        }
    }

}
