/*
 * Shows a vertical pager of short videos and ads, and plays the selected item in one VideoView
 * that is moved into whichever page is selected. When not passive, it shows entities handed in
 * through updateEntities and asks others for more over LiveEventBus. When passive, it loads pages
 * itself through the view model once an ad load has finished, and it shifts positions by
 * indexOffset. Each page change and play/pause change is written into the activity-scoped
 * SyncWebViewModel message. Incoming sync messages move the pager and pause or resume it, and
 * shouldPublishPage stops a move that came from outside from being published back.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.renratec.with.R
import com.renratec.with.app.adapter.TiktokAdapter
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.ext.removeFromParent
import com.renratec.with.app.ext.ToastUtils.showErrorToast
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.helper.cache.VideoPreloader
import com.renratec.with.app.widget.TikTokController
import com.renratec.with.app.widget.VerticalViewPager
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.render.RenderViewFactory
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.data.model.TikTOkVideoMultipleEntity
import com.renratec.with.data.model.TikTokPreviewDataFeature
import com.renratec.with.data.model.TikTokVideoBean
import com.renratec.with.databinding.FragmentTiktokBinding
import com.renratec.with.viewmodel.SyncWebViewModel
import com.renratec.with.viewmodel.TikTokVideoPreviewViewModel
import com.umeng.analytics.MobclickAgent
import me.hgj.jetpackmvvm.ext.util.toJson
import kotlin.math.abs

/**
 * TikTok 视频预览页面（Fragment 形式）
 */
class TikTokPreviewFragment : BaseFragment<TikTokVideoPreviewViewModel, FragmentTiktokBinding>() {
    // 播放器及其控制器
    private lateinit var mVideoView: VideoView
     /**
      * Gets the selected video page's tikTokView as a control component each time a video starts
      * in startPlay.
      */
     private var tikTokController: TikTokController? = null
    /**
     * Shared preloader that turns a video source into a play URL and pauses or resumes preloading
     * around currentIndex while the pager scrolls.
     */
    private lateinit var mPreloadManager: VideoPreloader
    // 基本状态
    private var initialIndex = 0
    /**
     * Position in entities of the item now shown; startPlay sets it only after it has attached a
     * video or an ad, and onPageSelected ignores a position equal to it.
     */
    private var currentIndex = 0
    private var pageNo = 0
    private var curIndexPageNo = 0
    private var indexOfPage = 0
    /**
     * Difference between the outside index and the local pager position. For example, index 23
     * with indexOfPage 3 gives 20, so local page 3 stands for outside item 23 in passive mode.
     */
    private var indexOffset = 0
    /**
     * 判断是被动打开的还是主动顶起的
     */
    private var passive =false;
    // 标志：是否正在加载更多
    private var isLoadingMore = false
    // 页面进入时间
    private var enterTime: Long = 0L


    // 通过 LoadService 统一负责加载状态 UI 切换
    private var loadService: LoadService<*>? = null

    private lateinit var mTiktokAdapter: TiktokAdapter

    private var cid = "0"
    /**
     * Set false just before a pager move made in code, so that the following onPageSelected does
     * not publish; onPageSelected sets it back to true.
     */
    private var shouldPublishPage = true
    /**
     * Stays true in passive mode until the first successful load, which then jumps to indexOfPage;
     * while it is true, a failure shows the error page.
     */
    private var isFirstLoadFlag = true
    // 上一次记录的播放状态（3：播放中，4：已暂停）
    private var playState = VideoView.STATE_PLAYING
    private var viewPager: VerticalViewPager? = null

    /**
     * Backing list of the adapter, appended to by the list observer and by updateEntities;
     * startPlay and publishCurrentPreview read it by currentIndex.
     */
    private val entities: MutableList<TikTOkVideoMultipleEntity> = mutableListOf()

    /**
     * Scoped to the activity, so the sync events and the current message are shared with
     * everything else that asks the same activity for this model.
     */
    private val syncWebViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(SyncWebViewModel::class.java)
    }

    /**
     * 接收外部同步消息并更新页面
     */
    private fun handleSyncMessage(msg: RtmSyncWebMsg) {
        // Any parse or lookup exception is swallowed, so a malformed message leaves the page as it
        // was.
        try {

            val tikTokDataFeature: TikTokPreviewDataFeature =
                GsonUtils.fromJson(msg.tikTokData, TikTokPreviewDataFeature::class.java)
            // The incoming index uses outside numbering. In passive mode 23 becomes 23 - 20 = 3
            // with an offset of 20.
            var newIndex = tikTokDataFeature.index
            // 被动打开时需减去起始偏移量
             if(passive){//被动打开
                 newIndex-=indexOffset
             }
            // 只有在位置发生变化时才更新 ViewPager
            if ((newIndex>=0 && newIndex< mTiktokAdapter.count) &&(newIndex!= viewPager!!.currentItem)){
                // Clearing the flag keeps the resulting onPageSelected from echoing this move back
                // as a new sync message.
                shouldPublishPage = false
                viewPager?.setCurrentItemWithDuration(newIndex, true,300)
            }
            // 4：已暂停
            if (tikTokDataFeature.playState!= VideoView.STATE_PAUSED) {
                mVideoView.resume()
            }else{
                mVideoView.pause()
            }
        } catch (e: Exception) {
        }
    }

    override fun layoutId(): Int = R.layout.fragment_tiktok

    override fun initView(savedInstanceState: Bundle?) {
        // Start point for the stay time that reportClose reports.
        enterTime = System.currentTimeMillis()
        //打开的埋点观看时长
        MobclickAgent.onPageStart("TikTokPreviewFragment")
        val ivClose = requireView().findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener { reportClose() }

        mPreloadManager = VideoPreloader.getInstance(requireContext())

        arguments?.let { bundle ->
            pageNo = bundle.getInt("pageNo", 0)
            curIndexPageNo = bundle.getInt("curIndexPageNo", 0)
            indexOfPage = bundle.getInt("indexOfPage", 0)
            cid = bundle.getString("cid", "0")
            //当前索引
            currentIndex = bundle.getInt("index", 0)
            passive=bundle.getBoolean("passive",false)
            //设置起始页码
             mViewModel.page = if(passive) curIndexPageNo else pageNo
            initialIndex = currentIndex
            // Taken only when arguments exist; with no arguments it stays 0 and local and outside
            // positions are the same.
            indexOffset = initialIndex - indexOfPage
        }
        initLoadService()
        // The player comes first: initViewPager publishes the first position with its play state.
        initVideoView()
        initViewPager()
    }

    override fun initListener() {
        super.initListener()
        // 观察数据加载结果
        mViewModel.listLiveData.observe(viewLifecycleOwner, Observer { result ->
            requireView().findViewById<ProgressBar>(R.id.iv_loading).visibility=View.GONE
            if (result.isSuccess) {
                // 成功后切回内容状态
                loadService?.showSuccess()

                // An empty result adds nothing, yet the adapter is still notified and the
                // first-load jump still runs.
                if (result.isEmpty) {
                    entities.addAll(ArrayList())
                } else {
                    entities.addAll(convertToEntities(result.listData))
                }

                mTiktokAdapter.notifyDataSetChanged()

                // The first load jumps to indexOfPage without publishing, because that position
                // came from outside, and then starts playback there.
                if (isFirstLoadFlag) {
                    isFirstLoadFlag = false
                    shouldPublishPage = false
                    requireView().findViewById<VerticalViewPager>(R.id.vp_tiktok_preview)?.setCurrentItem(indexOfPage)
                    startPlay(indexOfPage)
                }

                // Cleared on success and on failure alike, so loadMoreIfNeeded can ask again on a
                // later page change.
                isLoadingMore = false
            } else {
                isLoadingMore = false

                // 失败时显示错误页
                if (isFirstLoadFlag) {
                    loadService?.showCallback(ErrorCallback::class.java)
                }
            }
        })

        // 观察同步消息
        syncWebViewModel.syncMsgEvent.observe(viewLifecycleOwner, Observer {
           handleSyncMessage(it)
        })
    }

    override fun initData() {
        super.initData()
        // 非被动打开时直接展示已传入的数据
        if(!passive){
            mViewModel.loadAd(requireActivity()){}
            isFirstLoadFlag = false
            // 直接隐藏加载状态，展示内容
            requireView().findViewById<ProgressBar>(R.id.iv_loading).visibility=View.GONE
            mTiktokAdapter.notifyDataSetChanged()
            // Deferred with post so the jump and startPlay run after pending layout, when
            // startPlay can find the page views among the pager's children.
            requireView().findViewById<VerticalViewPager>(R.id.vp_tiktok_preview)?.post {
                requireView().findViewById<VerticalViewPager>(R.id.vp_tiktok_preview).setCurrentItem(currentIndex)
                startPlay(currentIndex)
            }
            loadService?.showSuccess()
        }else{
            isFirstLoadFlag = true
            // Passive mode fetches its first page only after the ad load calls back, and only if
            // the fragment is still attached and visible.
            mViewModel.loadAd(requireActivity()){
                if(activity!=null&&isVisible) mViewModel.loadVideos(requireActivity(), false, cid)
            }
        }
    }

    /**
     * 初始化 LoadService
     */
    private fun initLoadService() {
        // Only passive mode registers LoadSir; loadService stays null otherwise, so its safe calls
        // do nothing. Its reload callback closes the preview.
        if(passive){
            loadService = LoadSir.getDefault().register<Any>(view) {
                syncWebViewModel.closePreviewEvent.postValue(true)
            }
        }
    }

    /**
     * 初始化 ViewPager
     */
    private fun initViewPager() {
        viewPager = requireView().findViewById(R.id.vp_tiktok_preview)
        if (viewPager == null) return
        viewPager?.apply {
            // Keeps up to four pages on each side alive as children, which startPlay searches by
            // holder position.
            offscreenPageLimit = 4
            mTiktokAdapter = TiktokAdapter(entities)
            adapter = mTiktokAdapter
            overScrollMode = View.OVER_SCROLL_NEVER

            setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                // Page under the finger when a drag starts; onPageScrolled compares against it to
                // tell the direction.
                private var startPosition = 0
                private var isScrollUp: Boolean = false

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (viewPager == null) return

                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        startPosition = currentItem
                    }
                    // Preloading runs only while the pager is idle and is paused during dragging
                    // and settling.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        mPreloadManager.resumePreload(currentIndex, isScrollUp)
                    } else {
                        mPreloadManager.pausePreload(currentIndex, isScrollUp)
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                    // While the drag stays on the start page no direction is decided. Moving from
                    // 5 toward 4 reports position 4, so isScrollUp becomes true.
                    if (position == startPosition) return

                    isScrollUp = position < startPosition
                    // Shows a toast whenever a forward scroll reports the last position.
                    if (!isScrollUp && position == mTiktokAdapter.count - 1) {
                        showErrorToast("暂没有更多数据")
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // 滚动后的实际页
                    if (position == currentIndex) return
                    // startPlay updates currentIndex first, so the publish that follows carries
                    // the new position.
                    startPlay(position)
                    if (shouldPublishPage) {
                        publishCurrentPreview()
                    }
                    shouldPublishPage = true

                    loadMoreIfNeeded(position)
                }
            })
            // Non-passive mode already has its data, so it jumps and announces the starting
            // position at once.
            if(!passive) {
                setCurrentItem(currentIndex)
                publishCurrentPreview()
            }
        }
    }

    /**
     * 剩余条目不足时加载更多视频
     */
    private fun loadMoreIfNeeded(position: Int) {
        // 当页面还有 ahead 的项少于 4 时再向后端请求
        if (mTiktokAdapter.count - position < 4 && !isLoadingMore) {
            isLoadingMore = true
            if(passive){
                mViewModel.loadVideos(requireActivity(), false, cid)
            }else{
                //通知外部加载更多数据
                LiveEventBus.get<Any>("notify_tikTok_Data_Update").post(cid)
            }

        }
    }

    /**
     * 转换数据为页面需要的带有多种元素的实体类型
     */
    private fun convertToEntities(list: List<Any>): MutableList<TikTOkVideoMultipleEntity> {
        // Each entity gets the page it came from (page - 1) and its index inside this batch.
        // Type 1 marks a video bean and type 2 anything else.
        val result: MutableList<TikTOkVideoMultipleEntity> = ArrayList()
        for ((index, any) in list.withIndex()) {
            when (any) {
                is TikTokVideoBean -> {
                    // 1：视频条目
                    result.add(TikTOkVideoMultipleEntity(
                        TikTOkVideoMultipleEntity.NORMAL,
                        any,
                        mViewModel.page-1,
                        index
                    ))
                }
                else -> {
                    // 2：其它条目
                    result.add(TikTOkVideoMultipleEntity(TikTOkVideoMultipleEntity.TT_AD, any,mViewModel.page-1, index))
                }
            }
        }
        return result
    }

    /**
     * 发布当前预览数据到同步消息
     */
    private fun publishCurrentPreview() {
        try {
            // An out-of-range currentIndex throws here, and the catch then skips publishing.
            val item = entities[currentIndex]
            val msg = syncWebViewModel.currentSyncMsg.value

            msg?.let {
               val tikTokPreviewDataFeature = TikTokPreviewDataFeature().apply {
                    this.pageNo = item.pageNo
                    // Passive mode converts back to outside numbering, for example 3 + 20 = 23.
                    this.index = if(passive) currentIndex+indexOffset else currentIndex
                    this.cid = this@TikTokPreviewFragment.cid
                   //暂停的播放状态也要及时发送到别处
                   this.playState = mVideoView.currentPlayState
                    this.curIndexPageNo = item.pageNo
                    this.indexOfPage = item.indexOfPage
                }
                it.tikTokData = tikTokPreviewDataFeature.toJson()
            }
            msg?.apply {
                this.tabScrollY=-1
            }
            // Posts the same message object back, or null when there was no current message.
            syncWebViewModel.currentSyncMsg.postValue(msg)
        } catch (e: Exception) {
            // 避免因空指针 / 转换异常导致 crash
        }
    }

    /**
     * 关闭预览时上报埋点并通知当前位置
     */
    private fun reportClose() {
        trackEvent("tiktok_preview_page_click_close")
        // Time since enterTime, formatted by TimeUtils at precision 4.
        val stayTime = TimeUtils.getFitTimeSpanByNow(enterTime, 4)
        trackEventWithValue("tiktok_preview_page_view_time", stayTime)
        MobclickAgent.onPageEnd("TikTokPreviewFragment")
        // 仅在非被动打开时上报观看数量
        if(!passive)
            // Counts how far the user moved from the start, for example from 7 to 3 reports 4.
            trackEventWithValue("tiktok_preview_page_view_count", abs(currentIndex - initialIndex).toString())
        syncWebViewModel.closePreviewEvent.postValue(true)
        //通知跳转到当前分类的对应位置
        val map: MutableMap<String, String> = java.util.HashMap()
        map["cid"] = cid
        // The local position is sent here without indexOffset, even in passive mode.
        map["pos"] = currentIndex.toString()
        LiveEventBus.get<Any>("notify_tikTok_scrollToPos").post(map)
        // Runs after the close event, so the last position is still written into the shared
        // message.
        publishCurrentPreview()
    }

    /**
     * 初始化播放器
     */
    private fun initVideoView() {
        mVideoView = VideoView(requireContext())
        // A single item repeats until the user moves to another page.
        mVideoView.setLooping(true)
        mVideoView.setRenderViewFactory(RenderViewFactory.create())
        tikTokController = TikTokController(requireContext())
        mVideoView.setVideoController(tikTokController)
        mVideoView.addOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                super.onPlayStateChanged(playState)
                // 仅在播放中（3）与已暂停（4）之间切换时同步并记录状态
                when (playState) {
                    VideoView.STATE_PAUSED -> {
                        if(this@TikTokPreviewFragment.playState==VideoView.STATE_PLAYING) publishCurrentPreview()
                    }
                    VideoView.STATE_PLAYING -> {
                        if(this@TikTokPreviewFragment.playState==VideoView.STATE_PAUSED) publishCurrentPreview()
                    }
                    else -> return
                }
                this@TikTokPreviewFragment.playState = playState
            }
        })
    }

    /**
     * 开始/切换播放
     */
    private fun startPlay(position: Int) {
        try {
            val vpPreview = requireView().findViewById<VerticalViewPager>(R.id.vp_tiktok_preview)
            // Nothing happens with no entities; cast or index exceptions below are swallowed by
            // the catch.
            if (entities.isEmpty() || vpPreview == null) return
            for (i in 0 until vpPreview.childCount) {
                val itemView = vpPreview.getChildAt(i)
                // Each page's view carries its holder as its tag, which links child views back to
                // adapter positions.
                val vh = itemView.tag as TiktokAdapter.ViewHolder
                if (vh.position == position) {
                    val bean = entities[position].bean
                    // 0：视频类型的条目
                    if (vh.type == 0 && bean is TikTokVideoBean) {
                        // The player is released and detached from its old page before it is
                        // reused, because a view with a parent cannot be added to another
                        // container.
                        mVideoView.release()
                        mVideoView.removeFromParent()
                        val playUrl = mPreloadManager.getPlayUrl(bean.video_src)
                        mVideoView.setUrl(playUrl)
                        tikTokController?.addControlComponent(vh.tikTokView, true)
                        val videoContainer = vh.containerView
                        // Inserted at index 0, so it sits below the other children of the page's
                        // container.
                        videoContainer.addView(mVideoView, 0)
                        mVideoView.start()
                        currentIndex = position
                        break
                    }


                    if (bean is TTNativeExpressAd) {
                        // Releasing the player stops the previous video so it does not keep
                        // playing behind the ad.
                        mVideoView.release()
                        var adView = bean.expressAdView
                        // If the ad view is narrower than the screen, the first ad in mViewModel.adList
                        // replaces it and is removed from the list.
                        if (adView.width<ScreenUtils.getScreenWidth()) {
                            if (!mViewModel.adList.isNullOrEmpty()) {
                                val ad=  mViewModel.adList[0] as TTNativeExpressAd
                                mViewModel.adList.removeAt(0)
                                adView = ad.expressAdView
                            }
                        }
                        // Starts another ad load when fewer than two spare ads remain.
                        if(mViewModel.adList.size<2){
                            mViewModel.loadAd(requireActivity()){

                            }
                        }
                        // Both views are detached first, since the container would reject a child
                        // that still has a parent.
                        mVideoView.removeFromParent()
                        adView.removeFromParent()
                        val adContainer = vh.adContainer
                        adContainer.removeAllViews();
                        adContainer.addView(adView, 0)
                        currentIndex = position
                    }
                }
            }
        } catch (e: Exception) {
            // 避免播放异常导致 crash
        }
    }

    /**
     * 将新数据添加到适配器。
     */
    fun updateEntities(data: MutableList<TikTOkVideoMultipleEntity>) {
       // While hidden, the list is replaced without notifying the adapter; while visible, data is
       // appended, the adapter is notified and the load-more guard is cleared.
       if(!isVisible){
           entities.clear()
           entities.addAll(data)
       }else{
           entities.addAll(data)
           mTiktokAdapter.notifyDataSetChanged()
           isLoadingMore = false
       }
    }

    override fun lazyLoadData() {
        // 如果需要懒加载可在此处理
    }

    override fun onResume() {
        super.onResume()
        // Calls onPageEnd for web_tiktok_preview_page on resume and onPageStart on pause, the
        // reverse of this fragment's own page pair.
        mVideoView.resume()
        //埋点
        MobclickAgent.onPageEnd("web_tiktok_preview_page")
    }

    override fun onPause() {
        super.onPause()
        mVideoView.pause()
        MobclickAgent.onPageStart("web_tiktok_preview_page")
    }

    override fun onDestroyView() {
        super.onDestroyView()
     }

    override fun onDestroy() {
        super.onDestroy()
        // Pauses and releases the shared player, then clears every queued preload task.
        mVideoView.pause()
        mVideoView.release()
        mPreloadManager.removeAllPreloadTask()
    }

}
