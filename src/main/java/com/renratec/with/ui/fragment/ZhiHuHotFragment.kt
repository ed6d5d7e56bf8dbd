/*
 * Shows a paged list of hot items in a swipe-refresh recycler view, and opens a tapped item or a
 * search query by posting its URL to an activity-scoped SyncWebViewModel. Pages come from
 * ZhiHuHotViewModel.loadData(refresh) through hotList. The observer in initListener then updates
 * the refresh spinner, the load-more footer, the LoadSir state and the adapter. User scrolls write
 * the list offset into currentSyncMsg, while incoming syncMsgEvent messages are scaled to this
 * screen's width and applied as a smooth scroll. The observer reads loadsir, a lateinit assigned
 * at the end of initView, so hotList must not deliver before that.
 */
package com.renratec.with.ui.fragment

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.kingja.loadsir.core.LoadService
import com.renratec.with.R
import com.renratec.with.app.adapter.SpaceItemDecoration
import com.renratec.with.app.adapter.ZhiHuHotAdapter
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.ext.bindLoadSirWithLoading
import com.renratec.with.app.ext.initLoadMoreFooter
import com.renratec.with.app.ext.setErrorMessage
import com.renratec.with.app.ext.ToastUtils.showErrorToast
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.widget.custom.SyncSwipRecyclerView
import com.renratec.with.app.widget.loadCallBack.EmptyCallback
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.databinding.FragmentZhihuBinding
import com.renratec.with.viewmodel.SyncWebViewModel
import com.renratec.with.viewmodel.ZhiHuHotViewModel
import com.umeng.analytics.MobclickAgent
import me.jessyan.autosize.utils.AutoSizeUtils

class ZhiHuHotFragment : BaseFragment<ZhiHuHotViewModel, FragmentZhihuBinding>() {

    /**
     * Assigned only in initView by wrapping the swipe-refresh layout; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadsir: LoadService<Any>

    private val adapter: ZhiHuHotAdapter by lazy {
        ZhiHuHotAdapter(arrayListOf())
    }

    /**
     * Obtained from the activity's ViewModelStore, so fragments that request it from the same
     * activity share this instance and its LiveData.
     */
    private val syncViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
            .get(SyncWebViewModel::class.java)
    }

    override fun layoutId(): Int = R.layout.fragment_zhihu

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        mDatabind.setListener(SearchClearer())
        val editText = requireView().findViewById<AppCompatEditText>(R.id.et_search)
        // Empty input shows an error toast instead of opening anything. Non-empty input is
        // URL-encoded into the query, so spaces and non-ASCII text are escaped. The keyboard is
        // hidden either way, and returning true consumes the search action.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                trackEvent("zhihu_search_click")
                val search = requireView().findViewById<AppCompatEditText>(R.id.et_search)
                if (!TextUtils.isEmpty(search.text)) {
                    openUrl("https://www.zhihu.com/search?type=content&q=" + Uri.encode(search.text.toString()))
                } else {
                    showErrorToast("搜索不能为空")
                }
                KeyboardUtils.hideSoftInput(requireActivity())
                true
            } else {
                false
            }
        }
        // postValue applies the visibility change later on the main thread, not synchronously.
        editText.setOnFocusChangeListener { _, hasFocus ->
            mViewModel.clearVisible.postValue(hasFocus)
        }

        with(requireView().findViewById<SyncSwipRecyclerView>(R.id.rv)) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            // Reaching the footer requests the next page with refresh=false, which the observer
            // appends rather than replacing the list.
            initLoadMoreFooter {
                mViewModel.loadData(false)
            }
            adapter = this@ZhiHuHotFragment.adapter
            isNestedScrollingEnabled = true
            addItemDecoration(
                SpaceItemDecoration(
                    AutoSizeUtils.dp2px(AppContext.instance, 26f),
                    AutoSizeUtils.dp2px(AppContext.instance, 0f),
                    true,
                    AutoSizeUtils.dp2px(AppContext.instance, 0f)
                )
            )
            // A transparent footer, 56dp tall, leaves blank space after the last item.
            val textView = TextView(requireContext())
            textView.gravity = Gravity.CENTER
            textView.setBackgroundColor(Color.TRANSPARENT)
            textView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AutoSizeUtils.dp2px(requireContext(), 56f)
            )
            addFooterView(textView)
            // Lets user scrolls be reported back to this fragment as a shared scroll offset.
            setScrollListener(RvScrollListener(this, this@ZhiHuHotFragment))
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            mViewModel.loadData(true)
        }

        adapter.setOnItemClickListener { _, _, position ->
            openUrl(adapter.data[position].url)
        }

        // The lambda is the retry action of the error or empty state: it shows loading again and
        // reloads the first page.
        loadsir = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).bindLoadSirWithLoading {
            loadsir.showCallback(LoadingCallback::class.java)
            mViewModel.loadData(true)
        }
    }

    override fun initListener() {
        super.initListener()
        // Each emission first stops the refresh spinner and settles the footer, so neither stays
        // in a loading state whatever the outcome.
        mViewModel.hotList.observe(viewLifecycleOwner) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            requireView().findViewById<SyncSwipRecyclerView>(R.id.rv)
                .loadMoreFinish(it.isEmpty, it.hasMore)
            if (it.isSuccess) {
                // An empty first page shows the empty state and clears the adapter. A refresh
                // replaces the list, and any other page is appended.
                if (it.isFirstEmpty) {
                    loadsir.showCallback(EmptyCallback::class.java)
                    adapter.setList(arrayListOf())
                } else if (it.isRefresh) {
                    loadsir.showSuccess()
                    adapter.setList(it.listData)
                } else {
                    loadsir.showSuccess()
                    adapter.addData(it.listData)
                }
            } else {
                // A failed refresh replaces the screen with the error state. A failed load-more is
                // shown only in the footer, so items already loaded stay visible.
                if (it.isRefresh) {
                    loadsir.setErrorMessage(it.errorMessage)
                    loadsir.showCallback(ErrorCallback::class.java)
                } else {
                    requireView().findViewById<SyncSwipRecyclerView>(R.id.rv)
                        .loadMoreError(0, it.errorMessage)
                }
            }
        }
        syncViewModel.syncMsgEvent.observe(viewLifecycleOwner) {
            scrollToSyncedPosition(it)
        }
    }

    override fun lazyLoadData() {
        mViewModel.loadData(true)
    }

    /**
     * The URL is not opened here. It is posted on the activity-scoped openUrlEvent LiveData,
     * and postValue may be called from any thread.
     */
    private fun openUrl(url: String) {
        syncViewModel.openUrlEvent.postValue(url)
    }

    /**
     * Acts only when tabPos is 4 and tabScrollY is not -1. Example: a remote offset of 1000 from a
     * 1080-wide screen on a 1440-wide screen gives a target of about 1333.3. If the list is at
     * 300, it scrolls by 1033, since toInt truncates.
     */
    private fun scrollToSyncedPosition(event: RtmSyncWebMsg) {
        if (event.tabPos == 4 && event.tabScrollY != -1) {
            val tarTabY = event.tabScrollY
            val screenWidth = event.screenWidth
            // Scale the remote scroll offset to this device's screen width
            val target = tarTabY * (ScreenUtils.getScreenWidth() * 1.0f / screenWidth)
            val offset = target - requireView().findViewById<SyncSwipRecyclerView>(R.id.rv).rvScrollY
            requireView().findViewById<SyncSwipRecyclerView>(R.id.rv)
                .smoothScrollDelta(0, offset.toInt())
        }
    }

    /**
     * Mutates the current message in place and reposts it so observers see the new offset. When
     * currentSyncMsg holds no value, null is posted.
     */
    private fun updateTabScrollY(tabScrollY: Int) {
        syncViewModel.currentSyncMsg.value?.also {
            it.tabScrollY = tabScrollY
        }.apply {
            syncViewModel.currentSyncMsg.postValue(this)
        }
    }

    class RvScrollListener(val view: SyncSwipRecyclerView, val fragment: ZhiHuHotFragment) : SyncSwipRecyclerView.ScrollListener {
        /**
         * Only scrolls flagged as from the user are written, so scrolls reported otherwise do not
         * overwrite the shared offset.
         */
        override fun onScroll(position: Int, fromUser: Boolean) {
            LogUtils.i("BiliVideoClassifyFragment:", "scroll from user $fromUser")
            if (fromUser) {
                fragment.updateTabScrollY(view.rvScrollY)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPageEnd in onPause, so each visible period is recorded as one page view.
        MobclickAgent.onPageStart("room_zhihu_page")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("room_zhihu_page")
    }

    /**
     * Bound into the layout as its listener; clearing sets the search field to an empty string.
     */
    inner class SearchClearer {
        fun clearSearchText() {
            requireView().findViewById<AppCompatEditText>(R.id.et_search).setText("")
        }
    }
}
