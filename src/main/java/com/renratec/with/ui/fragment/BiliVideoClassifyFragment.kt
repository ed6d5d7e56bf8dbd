/*
 * Shows one category's video list in a swipe-refresh RecyclerView, loading pages through
 * BiliVideoDetailViewModel and showing loading, empty, error or list states through LoadSir. A
 * refresh first calls loadAds and only then asks for the first page, and scrolling to the end asks
 * for the next page. An activity-scoped SyncWebViewModel is shared with other screens: this list's
 * scroll position is written into the current sync message, a tap on a normal item posts its url
 * as an open event, and incoming sync messages for this child tab scroll the list to match. The
 * arguments and loadService set in initView are used by every later callback.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.kingja.loadsir.core.LoadService
import com.renratec.with.R
import com.renratec.with.app.adapter.BiliVideoClassifyAdapter
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.ext.bindLoadSirWithLoading
import com.renratec.with.app.ext.NumberFormatUtils.getScrollOffset
import com.renratec.with.app.ext.initLoadMoreFooter
import com.renratec.with.app.ext.setErrorMessage
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.widget.custom.SyncSwipRecyclerView
import com.renratec.with.app.widget.loadCallBack.EmptyCallback
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback
import com.renratec.with.data.model.BiliVideoBean
import com.renratec.with.data.model.BiliVideoMultipleEntity
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.databinding.FragmentBiliClassifyVideoBinding
import com.renratec.with.viewmodel.BiliVideoDetailViewModel
import com.renratec.with.viewmodel.SyncWebViewModel
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.fragment_bili_classify_video.*

class BiliVideoClassifyFragment : BaseFragment<BiliVideoDetailViewModel, FragmentBiliClassifyVideoBinding>() {

    companion object {
        /**
         * initView reads these same keys back with !!, so a fragment built without them fails
         * during view setup.
         */
        fun newInstance(rid: String, txt: String,pos:Int): BiliVideoClassifyFragment {
            val args = Bundle().apply {
                putString("rid", rid)
                putString("txt", txt)
                putInt("pos", pos)
            }
            val fragment = BiliVideoClassifyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Scoped to the activity, so every fragment in it shares this instance with its messages and
    // events.
    private val syncWebViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(this.requireActivity().application)
        ).get(SyncWebViewModel::class.java)
    }
    private val videoAdapter by lazy { BiliVideoClassifyAdapter(arrayListOf()) }
    private lateinit var txt: String
    private lateinit var cateId : String
    // Index of this child tab; applyTabScroll only acts on messages whose childTabPos equals it.
    private var position: Int = 0
    private lateinit var loadService: LoadService<Any>
    override fun layoutId(): Int = R.layout.fragment_bili_classify_video

    override fun initView(savedInstanceState: Bundle?) {
        cateId =  arguments?.getString("rid")!!
        txt = arguments?.getString("txt")!!
        position = arguments?.getInt("pos")!!
        with(rv) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = videoAdapter
            // 启用嵌套滚动
            isNestedScrollingEnabled = true
            // Asks for a non-refresh page of cateId, skipped when detached because requireActivity
            // would throw.
            initLoadMoreFooter(SwipeRecyclerView.LoadMoreListener {
                if (activity != null) {
                    mViewModel.loadVideos(requireActivity(),false,cateId)
                }
            })
            setScrollListener(object : SyncSwipRecyclerView.ScrollListener {
                override fun onScroll(y: Int, isSetDirection: Boolean) {
                    // Only scrolls reported with isSetDirection true are written into the sync
                    // message.
                    if(isSetDirection){
                        updateTabScroll(y)
                    }
                }
            })
        }

        with(swipeRefresh) {
            setOnRefreshListener {
                requestData()
            }
        }

        videoAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as BiliVideoMultipleEntity
            when (bean.itemType) {
                BiliVideoMultipleEntity.NORMAL -> {
                    trackEventWithValue("bili_video_click", txt)
                    postSyncUrl((bean.bean as BiliVideoBean).url)
                }
            }
        }

        // The retry callback shows loading again before requesting; the observer in initListener
        // uses this loadService.
        loadService = swipeRefresh.bindLoadSirWithLoading {
            loadService.showCallback(LoadingCallback::class.java)
            requestData()
        }

    }

    private fun updateTabScroll( i: Int) {
        // The current message is changed in place and posted again; with no message yet, the
        // assignment is skipped and null is posted.
        val postValue = syncWebViewModel.currentSyncMsg.value
        postValue?.tabScrollY = i
        syncWebViewModel.currentSyncMsg.postValue(postValue)
    }

    override fun initListener() {
        super.initListener()
        // Every result stops the refresh spinner and closes the load-more footer, then an empty
        // first page clears the list, a refresh replaces it and a later page is appended.
        mViewModel.videoResult.observe(viewLifecycleOwner) {
            swipeRefresh.isRefreshing = false
            rv.loadMoreFinish(it.isEmpty, it.hasMore)
            if (it.isSuccess){
                if (it.isFirstEmpty){
                    loadService.showCallback(EmptyCallback::class.java)
                    videoAdapter.setList(arrayListOf())
                }else{
                    if (it.isRefresh){
                        loadService.showSuccess()
                        videoAdapter.setList(it.listData)
                    }else{
                        loadService.showSuccess()
                        videoAdapter.addData(it.listData)
                    }
                }
            }else{
                // A failed refresh shows the full error page with its message, while a failed
                // later page only shows the error in the footer.
                if (it.isRefresh){
                    loadService.setErrorMessage(it.errorMessage)
                    loadService.showCallback(ErrorCallback::class.java)
                }else{
                    rv.loadMoreError(0, it.errorMessage)
                }
            }
        }
        syncWebViewModel.syncMsgEvent.observe(viewLifecycleOwner){
            applyTabScroll(it)
        }
    }

    private fun requestData() {
        if(isAdded&&activity!=null){
            mViewModel.loadAds(requireActivity()){
                // The ad callback can arrive after detaching, so attachment is checked again and
                // an IllegalStateException from requireActivity in that window is ignored.
                try {
                    if(isAdded&&activity!=null) {
                        mViewModel.loadVideos(requireActivity(), true, cateId)
                    }
                }catch (e:IllegalStateException){

                }
            }
        }
    }

    private fun postSyncUrl(mediaUrl: String) {
        syncWebViewModel.openUrlEvent.postValue(mediaUrl)
    }

    override fun lazyLoadData() {
        requestData()
    }

    // 按屏幕宽度比例换算同步过来的滚动位置，再滚动与当前位置的差值
    private fun applyTabScroll(it: RtmSyncWebMsg) {
        // Acts only on tab 1, this child tab, and a scroll value other than -1.
        if(it.tabPos == 1&&it.childTabPos ==position&&it.tabScrollY!=-1){
            // Example: sender width 1080, tabScrollY 540, local width 720 gives 540 * 720 / 1080 =
            // 360; with the list already at 100, it scrolls by 260.
            val offset =  it.tabScrollY * (ScreenUtils.getScreenWidth() * 1.0f / it.screenWidth)
            rv.smoothScrollDelta(0, (offset - getScrollOffset(rv)).toInt())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
