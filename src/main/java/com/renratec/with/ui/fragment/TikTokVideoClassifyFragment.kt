/*
 * Shows one category's videos in a vertical RecyclerView and plays one at a time inline, using a
 * single VideoView that is moved into whichever row should play. requestData loads an ad, then a
 * page of videos, and the list observer wraps each result with wrapItems before passing it to the
 * adapter. Playback starts when scrolling settles, after a refresh, on onResume, on a play-icon
 * tap, or on a bus message that scrolls to a position; playingPos, pendingPos and the cached row
 * views track which row holds the player. An activity-scoped SyncWebViewModel carries tab-scroll
 * messages in both directions and receives preview data when a row is tapped. initView must run
 * initPlayer before any listener touches the lateinit videoView.
 */
package com.renratec.with.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.core.LoadService
import com.renratec.with.R
import com.renratec.with.app.adapter.TikTokVideoClassifyAdapter
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.ext.bindLoadSirWithLoading
import com.renratec.with.app.ext.NumberFormatUtils.getScrollOffset
import com.renratec.with.app.ext.initLoadMoreFooter
import com.renratec.with.app.ext.removeFromParent
import com.renratec.with.app.ext.setErrorMessage
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.helper.cache.VideoPreloader
import com.renratec.with.app.widget.custom.RoundImageView
import com.renratec.with.app.widget.custom.SyncSwipRecyclerView
import com.renratec.with.app.widget.loadCallBack.EmptyCallback
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback
import com.renratec.with.app.widget.render.TikTokRenderViewFactory
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.data.model.TikTOkVideoMultipleEntity
import com.renratec.with.data.model.TikTokPreviewDataFeature
import com.renratec.with.data.model.TikTokVideoBean
import com.renratec.with.databinding.FragmentBiliClassifyVideoBinding
import com.renratec.with.viewmodel.SyncWebViewModel
import com.renratec.with.viewmodel.TikTokVideoDetailViewModel

class TikTokVideoClassifyFragment : BaseFragment<TikTokVideoDetailViewModel, FragmentBiliClassifyVideoBinding>() {

    //所在子Tab的位置
    private var startPos: Int = -1

    /**
     * Set in onResume and cleared in onPause; after a refresh, row 0 is auto-played only while
     * this is true.
     */
    private var isResumed = false

    //收到数据更新通知后，在下次加载完成时把新数据同步给预览页
    private var pendingReload = false

    /**
     * Scoped to the activity, so every fragment that asks the same activity for SyncWebViewModel
     * gets this instance and its LiveData.
     */
    private val syncViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(
            SyncWebViewModel::class.java
        )
    }


    //是否需要自动播放
    private var shouldAutoPlay = true

    /**
     * Written by the STATE_IDLE handler with the position that was playing; onResume replays it
     * through resumePendingPlay.
     */
    private var pendingPos = -1
    private var playingPos = -1 //正在播放的位置
    /**
     * Adapter position of the last tapped row; sendPreviewFeature reads its item from here, not
     * from its own position argument.
     */
    private var clickedPos = -1

    private lateinit var cateId: String
    private lateinit var cateName: String
    private lateinit var loadService: LoadService<Any>


    /**
     * One player for the whole list; playItem detaches it from the old row and adds it to the new
     * row's container.
     */
    private lateinit var videoView: VideoView
    private lateinit var preloadManager: VideoPreloader //预加载
    private var layoutManager: LinearLayoutManager? = null

    private val adapter: TikTokVideoClassifyAdapter by lazy {
        TikTokVideoClassifyAdapter(ArrayList())
    }

    /**
     * Views of the row that last received the player; playItem tags them with that row's position
     * so the state listener can ignore callbacks meant for another row.
     */
    private var coverImage: ImageView? = null
    private var loadingBar: ProgressBar? = null
    private var playIcon: ImageView? = null

    /**
     * Both observers are registered with observeForever, so they stay active outside the view
     * lifecycle until onDestroy removes them.
     */
    private var dataUpdateObserver: Observer<Any>? = null //Tab动态更新后刷新数据
    private var scrollToPosObserver: Observer<Any>? = null

    //查找可见高度超过自身一半的项并自动播放它
    private fun playMostVisibleItem(recyclerView: RecyclerView?) {
        // Checks the rows in child order and starts the first one that qualifies, so only one row
        // is played per call.
        recyclerView ?: return
        for (i in 0 until recyclerView.childCount) {
            // Stops at the first null child instead of skipping it.
            val itemView = recyclerView.getChildAt(i) ?: break
            val rect = Rect()
            // Rows without a tag are skipped; a tag is cast to BaseViewHolder.
            itemView.tag?.run {
                val viewHolder = this as BaseViewHolder
                val view = viewHolder.getView<FrameLayout>(R.id.fl_full_screen)
                // getLocalVisibleRect gives the visible part in the view's own coordinates, so a
                // row clipped at the top has top > 0 and bottom == height.
                view.getLocalVisibleRect(rect)
                val top = rect.top
                val bottom = rect.bottom
                val height = view.height
                LogUtils.i("test_rect:", "top:$top  bottom:$bottom")
                // && binds tighter than ||, so a row qualifies when it is cut off at the bottom
                // with over half showing, or cut off at the top with its top edge above the
                // midpoint. Height 600: top 0, bottom 400 passes because 400 > 300; top 250,
                // bottom 600 passes because 250 < 300.
                if (top == 0 && bottom > height / 2f || bottom == height && top < height / 2f) {
                    val position = viewHolder.adapterPosition
                    playItem(position)
                    return
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    override fun initView(savedInstanceState: Bundle?) {
        // initView needs all three arguments that newInstance sets; if cid or cidName is missing,
        // the !! throws here.
        cateId = arguments?.getString("cid")!!
        cateName = arguments?.getString("cidName")!!
        startPos = arguments?.getInt("pos")!!

        // Must run before any listener below, because they reference the lateinit videoView.
        initPlayer()
        preloadManager = VideoPreloader.getInstance(requireContext())
        val rv = requireView().findViewById<SyncSwipRecyclerView>(R.id.rv)

        layoutManager = LinearLayoutManager(rv.context)
        rv.layoutManager = layoutManager
        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        rv.setHasFixedSize(true)
        // Reaching the footer loads the next page; it never refreshes.
        rv.initLoadMoreFooter({
            requestData(false)
        })

        rv.adapter = adapter

        rv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // Only rows that have all four views are handled; any other row returns early.
                val frameLayout = view.findViewById<FrameLayout>(R.id.fl_video_container) ?: return
                val imageView = view.findViewById<RoundImageView>(R.id.iv_cover) ?: return
                val progressBar = view.findViewById<ProgressBar>(R.id.pb_play_loading) ?: return
                val playIcon = view.findViewById<ImageView>(R.id.iv_play_state) ?: return
                // Puts the row back into its cover-only state so it looks correct when it is
                // recycled.
                imageView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                playIcon.visibility = View.GONE
                val childAt = frameLayout.getChildAt(0)
                // The player sits at index 0 of the container (playItem adds it there), so this
                // detects that the row leaving the screen holds the player.
                if (childAt != null && childAt == videoView) {
                    releasePlayer()
                }
            }

        })
        //添加滚动监听
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playMostVisibleItem(recyclerView)
                    // Preloading follows playingPos: it resumes once the list is idle and pauses
                    // during drag or fling, with the non-user flag set to false.
                    preloadManager.resumePreload(playingPos, false)
                } else {
                    preloadManager.pausePreload(playingPos, false)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

        })

        // Only scrolls flagged fromUser are saved; scrolls reported with fromUser false are not
        // written to the shared message.
        rv.setScrollListener(object : SyncSwipRecyclerView.ScrollListener {
            override fun onScroll(y: Int, fromUser: Boolean) {
                if (fromUser)
                    saveScrollY(y)
            }

        })

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            requestData(true)
        }
        adapter.addChildClickViewIds(R.id.iv_play_state, R.id.fl_full_screen)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_play_state -> {
                    val playIcon = view.findViewById<ImageView>(R.id.iv_play_state)
                    // Taps on a row that does not hold the player do nothing; otherwise the tap
                    // toggles pause and resume and swaps the icon.
                    if (playingPos == position) {
                        val currentPlayState = videoView.currentPlayState
                        if (currentPlayState == VideoView.STATE_PLAYING) {
                            videoView.pause()
                            playIcon.setImageResource(R.drawable.ic_play_player)
                        } else {
                            videoView.resume()
                            playIcon.setImageResource(R.drawable.ic_pause_player)
                        }
                    }
                }
                R.id.fl_full_screen -> {
                    val list = ArrayList<Any>()
                    adapter.data.forEach {
                        list.add(it.bean!!)
                    }
                    // Set before the type check, so even an ad row updates clickedPos.
                    clickedPos = position
                    if (adapter.data[clickedPos].bean !is TikTokVideoBean) return@setOnItemChildClickListener
                    trackEventWithValue("tiktok_page_click", cateName)
                    // Stops onResume from replaying pendingPos when the user returns from the
                    // preview; the scroll-to-position event sets it back to true.
                    shouldAutoPlay = false
                    coverImage?.visibility = View.VISIBLE
                    // Called directly to release the player and show the cover; this also clears
                    // isResumed until the next real onResume.
                    onPause()
                    sendPreviewFeature(position, cateId, adapter.data)
                }
            }
        }

        val swipe = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The lambda runs when the user retries from a LoadSir state: it shows loading and reloads
        // the first page.
        loadService = swipe.bindLoadSirWithLoading {
            loadService.showCallback(
                LoadingCallback::class.java
            )
            requestData(true)
        }
    }

    private fun sendPreviewFeature(position: Int, cid: String, list: List<TikTOkVideoMultipleEntity>) {
        try {
            // Any exception, including clickedPos still being -1, is swallowed and nothing is
            // posted.
            val item = adapter.data[clickedPos]
            val previewFeature = TikTokPreviewDataFeature()
            previewFeature.cid=cid
            previewFeature.index=position
            previewFeature.list=list as MutableList<TikTOkVideoMultipleEntity>
            previewFeature.pageNo=mViewModel.page
            previewFeature.indexOfPage=item.indexOfPage
            previewFeature.curIndexPageNo=item.pageNo
            // postValue hands the value to the shared LiveData, which delivers it on the main
            // thread.
            syncViewModel.previewData.postValue(previewFeature)
        } catch (e: Exception) {
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_bili_classify_video
    }

    override fun initListener() {
        super.initListener()
        mViewModel.listLiveData.observe(viewLifecycleOwner, {
            val swipe = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            swipe.isRefreshing = false
            // After a bus-triggered reload, the first non-empty batch is sent to the preview with
            // index 0 and an empty cid, then the flag is cleared.
            if (pendingReload && it.listData.isNotEmpty()) {
                sendPreviewFeature(0, "", wrapItems(it.listData))
                pendingReload = false
            }
            // The footer is updated for every result, successful or not, before the state checks
            // below.
            requireView().findViewById<SyncSwipRecyclerView>(R.id.rv).loadMoreFinish(it.isEmpty, it.hasMore)
            if (it.isSuccess) {
                if (it.isFirstEmpty) {
                    loadService.showCallback(
                        EmptyCallback::class.java
                    )
                    // An empty first page clears the list behind the empty callback.
                    adapter.setList(ArrayList())
                } else {
                    if (it.isRefresh) {
                        loadService.showSuccess()
                        adapter.setList(wrapItems(it.listData))
                        val rv = requireView().findViewById<SyncSwipRecyclerView>(R.id.rv)
                        // Posted so row 0 is laid out first; otherwise playItem's
                        // findViewByPosition returns null and it resets playingPos.
                        rv.post {
                            if (isResumed) {
                                playItem(0)
                            }
                        }
                    } else {
                        loadService.showSuccess()
                        // Later pages are appended, and playback is left unchanged.
                        adapter.addData(wrapItems(it.listData))

                    }
                }
            } else {
                if (it.isRefresh) {
                    loadService.setErrorMessage(it.errorMessage)
                    loadService.showCallback(
                        ErrorCallback::class.java
                    )
                } else {
                    // A failed page load keeps the current list and shows the error only in the
                    // footer.
                    requireView().findViewById<SyncSwipRecyclerView>(R.id.rv).loadMoreError(0, it.errorMessage)
                }
            }
        })
        syncViewModel.syncMsgEvent.observe(viewLifecycleOwner, object : Observer<RtmSyncWebMsg> {
            override fun onChanged(msg: RtmSyncWebMsg) {
                applyTabScroll(msg)
            }

        })

        dataUpdateObserver = object : Observer<Any> {
            override fun onChanged(it: Any?) {
                try {
                    // Only updates for this fragment's cateId act; they request the next page, not
                    // a refresh.
                    if (it == cateId) {
                        pendingReload = true
                        requestData(false)
                    }
                } catch (e: Exception) {
                }
            }
        }
        LiveEventBus.get<Any>("notify_tikTok_Data_Update").observeForever(dataUpdateObserver!!)


        scrollToPosObserver = object : Observer<Any> {
            override fun onChanged(it: Any?) {
                val map = it as HashMap<String, String>
                // The map is expected to hold cid and pos as strings; pos is parsed with toInt.
                if (map["cid"] == cateId) {
                    shouldAutoPlay = true
                    view?.findViewById<SyncSwipRecyclerView>(R.id.rv)?.let {
                        it.scrollToPosition((map["pos"] ?: error("")).toInt()) //滚到列表指定位置
                    }
                    view?.findViewById<SyncSwipRecyclerView>(R.id.rv)?.run {
                        // Posted after scrollToPosition so the target row exists before playItem
                        // looks it up.
                        post {
                            playItem((map["pos"] ?: error("")).toInt()) //滚完后再播放指定位置的视频
                        }
                    }
                }
            }
        }
        LiveEventBus.get<Any>("notify_tikTok_scrollToPos").observeForever(scrollToPosObserver!!)
    }
    override fun lazyLoadData() {
        requestData(true)
    }

    private fun initPlayer() {
        videoView = VideoView(requireContext())
        // Looping is on, so a video keeps playing until it is paused, released or moved.
        videoView.setLooping(true)
        videoView.setEnableAudioFocus(true)
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create())
        videoView.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // An idle player is detached from its row, and its last position moves to
                    // pendingPos so onResume can start it again.
                    VideoView.STATE_IDLE -> {
                        videoView.removeFromParent()
                        pendingPos = playingPos
                        playingPos = -1
                    }
                    VideoView.STATE_PLAYING -> {
                        val coverImage = coverImage ?: return
                        // Skips playing-state callbacks when the cached cover belongs to a
                        // different position than playingPos.
                        if (playingPos != (coverImage.tag as Int)) {
                            return
                        }
                        coverImage.visibility = View.GONE
                        playIcon!!.setImageResource(R.drawable.ic_pause_player)
                        loadingBar!!.visibility = View.GONE
                    }
                    // Pausing keeps the cover hidden and shows the play icon.
                    VideoView.STATE_PAUSED -> {
                        val coverImage = coverImage ?: return
                        if (playingPos == (coverImage.tag as Int)) {
                            coverImage.visibility = View.GONE
                            playIcon!!.setImageResource(R.drawable.ic_play_player)
                        }
                    }
                    VideoView.STATE_BUFFERING -> {
                        loadingBar?.visibility = View.VISIBLE
                    }
                    VideoView.STATE_BUFFERED -> {
                        loadingBar?.visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun releasePlayer() {
        videoView.release()
        // Full screen is checked only after release, and left if the player is still in it.
        if (videoView.isFullScreen()) {
            videoView.stopFullScreen()
        }
    }

    private fun requestData(isRefresh: Boolean) {
        // Also checked inside the ad callback, because the fragment may be detached by the time it
        // runs.
        if (!isAdded() || activity == null) {
            return
        }
        mViewModel.loadAd(requireActivity()) {
            try {
                if (!isAdded() || activity == null) {
                    return@loadAd
                }
                mViewModel.loadVideos(requireActivity(), isRefresh, cateId)
            } catch (e: IllegalStateException) {

            }
        }

    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // The cover is shown before the release so the row does not show an empty surface.
        coverImage?.visibility = View.VISIBLE
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        if (shouldAutoPlay) {
            resumePendingPlay()
        }
    }


    private fun resumePendingPlay() {
        // -1 means no player has gone idle yet, so there is nothing to resume.
        if (pendingPos == -1) {
            return
        }
        playItem(pendingPos)
    }

    private fun saveScrollY(y: Int) {
        // The current message is changed in place and posted again; if it is null, null is posted.
        val msg = syncViewModel.currentSyncMsg.value
        msg?.tabScrollY = y
        syncViewModel.currentSyncMsg.postValue(msg)
    }

    private fun applyTabScroll(msg: RtmSyncWebMsg) {
        try {
            // Only messages with tabPos 3 and a childTabPos equal to this fragment's startPos
            // apply; a tabScrollY of -1 means no offset.
            if (msg.tabPos == 3 && msg.childTabPos == startPos) {
                if (msg.tabScrollY != -1) {
                    //当前手机分辨率与新手机可能不同导致边距不同
                    val scale = ScreenUtils.getScreenWidth() * 1.0f / msg.screenWidth
                    val filScrollY = msg.tabScrollY * scale
                    val scrollY = filScrollY - getScrollOffset(requireView().findViewById<SyncSwipRecyclerView>(R.id.rv))
                    requireView().findViewById<SyncSwipRecyclerView>(R.id.rv).smoothScrollDelta(0, scrollY.toInt())
                }
            }

        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every player registered with VideoViewManager, including the one playItem adds
        // under "list".
        VideoViewManager.instance().removeAll()
        if (dataUpdateObserver != null) {
            LiveEventBus.get<Any>("notify_tikTok_Data_Update").removeObserver(dataUpdateObserver!!)
        }
        if (scrollToPosObserver != null) {
            LiveEventBus.get<Any>("notify_tikTok_scrollToPos").removeObserver(scrollToPosObserver!!)
        }
    }

    private fun playItem(position: Int) {
        try {

            // A repeat call for the current position is a no-op; a different position releases the
            // current player first.
            if (playingPos == position) {
                return
            }
            if (playingPos != -1) {
                releasePlayer()
            }
            trackEvent("tiktok_content_page_play")
            val item = adapter.data[position]
            val dataItem = item.bean!!
            // playingPos is set before the type check and before the row lookup. A non-video item
            // still counts as playing, and a repeat call for that position returns at the first
            // check; a row that is not laid out yet does not, so a later call can start it.
            playingPos = position
            val coverImage = coverImage
            val loadingBar = loadingBar
            val playIcon = playIcon
            // Resets the previously cached row to cover-only before the player moves away from it.
            if (coverImage != null && loadingBar != null) {
                loadingBar.visibility = View.GONE
                coverImage.visibility = View.VISIBLE
                playIcon!!.visibility = View.GONE
            }
            when (dataItem) {
                is TikTokVideoBean -> {
                }
                else -> {
                    return
                }
            }
            LogUtils.i("test_start_play2:", "开始播放：position:$position" + "   mCurPos:" + playingPos)
            // The URL is passed through the preloader before use, so a preloaded copy can be used.
            val playUrl = preloadManager.getPlayUrl(dataItem.video_src)

            videoView.setUrl(playUrl)
            // If the row is not laid out, playingPos goes back to -1 so a later call can retry
            // this position.
            val view = layoutManager!!.findViewByPosition(position) ?: run {
                playingPos = -1
                return
            }
            //播放之前将VideoView从当前父布局中移除
            videoView.removeFromParent()
            val frameLayout = view.findViewById<FrameLayout>(R.id.fl_video_container)
            val coverImage1 = view.findViewById<RoundImageView>(R.id.iv_cover)
            val loadingBar1 = view.findViewById<ProgressBar>(R.id.pb_play_loading)
            val playIcon1 = view.findViewById<ImageView>(R.id.iv_play_state)
            this.coverImage = coverImage1
            this.playIcon = playIcon1
            // These tags are what the state listener compares with playingPos.
            coverImage1.tag = position
            this.loadingBar = loadingBar1
            loadingBar1.tag = position
            loadingBar1.visibility = View.VISIBLE
            coverImage1.visibility = View.VISIBLE
            playIcon1.visibility = View.VISIBLE
            playIcon1.setImageResource(R.drawable.ic_pause_player)
            // The container is emptied and the player is put at index 0, which is where the detach
            // listener looks for it.
            frameLayout.removeAllViews()
            frameLayout.addView(videoView, 0)
            val videoViewManager = VideoViewManager.instance()
            // Registered under the tag "list"; onDestroy removes it with removeAll.
            videoViewManager.add(videoView, "list")
            //开始播放
            videoView.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun wrapItems(item: List<Any>): List<TikTOkVideoMultipleEntity> {
        val wrapList: MutableList<TikTOkVideoMultipleEntity> = ArrayList<TikTOkVideoMultipleEntity>()
        item.forEachIndexed { index: Int, any: Any ->
            if (any is TikTokVideoBean) {
                // Type 1 marks a video bean and type 2 any other entry. Each gets mViewModel.page -
                // 1 and its index in this batch, so page 3 and index 4 pass 2 and 4.
                wrapList.add(TikTOkVideoMultipleEntity(TikTOkVideoMultipleEntity.NORMAL, any, mViewModel.page - 1, index))
            } else {
                wrapList.add(TikTOkVideoMultipleEntity(TikTOkVideoMultipleEntity.TT_AD, any, mViewModel.page - 1, index))
            }
        }

        return wrapList
    }


    companion object Factory {
        /**
         * Stores the category id, its name and the child-tab position under the keys that initView
         * reads back.
         */
        fun newInstance(cid: String, cidName: String, pos: Int): TikTokVideoClassifyFragment {
            val args = Bundle()
            args.putString("cid", cid)
            args.putString("cidName", cidName)
            args.putInt("pos", pos)
            val fragment = TikTokVideoClassifyFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
