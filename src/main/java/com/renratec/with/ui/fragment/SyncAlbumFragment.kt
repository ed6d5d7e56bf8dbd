/*
 * Shows a shared photo album as a four-column grid, kept in step between room members. The sharing
 * device starts through ShareController, and SyncAlbumViewModel loads folders and pages into
 * dataQueue. AlbumQueueObserver moves one page at a time into mediaState, whose observer fills the
 * adapter. A viewing device saves RTM file messages into the album directory, and the taskQueue
 * observer releases those pages to mediaState strictly in page order. Scroll and share state
 * travel through SyncWebViewModel: outgoing state goes through currentSyncMsg and incoming state
 * arrives through syncMsgEvent. Most observers are registered with observeForever, so onDestroy
 * must remove each one.
 */
package com.renratec.with.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.gongwen.marqueen.SimpleMarqueeView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.renratec.with.R
import com.renratec.with.app.adapter.SyncMediaPageAdapter
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.ext.bindLoadSir
import com.renratec.with.app.ext.getAlbumDir
import com.renratec.with.app.ext.getAlbumFilePath
import com.renratec.with.app.ext.NumberFormatUtils.getScrollOffset
import com.renratec.with.app.ext.initLoadMoreFooter
import com.renratec.with.app.ext.setErrorMessage
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.network.result.NetworkResult
import com.renratec.with.app.rtm.IMMsgManager
import com.renratec.with.app.widget.ImageEngineFactory
import com.renratec.with.app.widget.custom.SyncSwipRecyclerView
import com.renratec.with.app.widget.loadCallBack.EmptyCallback
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.data.model.AlbumPreviewData
import com.renratec.with.data.model.AlbumPreviewDataFeature
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.data.model.SyncAlbumData
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.databinding.FragmentSyncAlbumBinding
import com.renratec.with.viewmodel.SyncAlbumViewModel
import com.renratec.with.viewmodel.SyncWebViewModel
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import io.agora.rtm.RtmFileMessage
import java.io.File
import java.util.concurrent.PriorityBlockingQueue

class SyncAlbumFragment : BaseFragment<SyncAlbumViewModel, FragmentSyncAlbumBinding>() {


    /**
     * Holds every media item shown so far. Its data list also serves as the payload for preview
     * pages and as the size check in the preview index observer.
     */
    val syncMediaPageAdapter: SyncMediaPageAdapter by lazy {
        SyncMediaPageAdapter(arrayListOf())
    }

    /**
     * Scoped to the activity, so other fragments in the same activity read and write the same user
     * list, file messages and sync message.
     */
    private val syncWebViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        )[SyncWebViewModel::class.java]
    }

    @SuppressLint("WrongConstant")
    private fun hasStoragePermission(): Boolean {
        return PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The appended separator stops a
     * sibling folder that shares the prefix from matching, and the album directory itself also
     * gives false. Example: "<album>/../x" resolves outside the base and is rejected.
     */
    private fun isInsideAlbumDir(path: String): Boolean {
        val base = File(getAlbumDir().toString()).canonicalFile
        val target = File(path).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    /**
     * Only a viewer saves incoming files, meaning the share is active and this device is not the
     * sharer. Both view model values must be non-null here.
     */
    private fun handleAgoraFileMessage(message: RtmFileMessage) {
        if (!mViewModel.shareActive.value!!) return
        if (mViewModel.localSharer.value!!) return
        try {
            val filePath = getAlbumFilePath(message.fileName)
            // The file name comes from the remote message, so a resolved path that escapes the
            // album directory is dropped before anything is written or deleted.
            if (!isInsideAlbumDir(filePath.toString())) {
                LogUtils.i("SyncAlbumFragment", "文件名无效${message.fileName}")
                return
            }
            // The first page zip starts a new share, so files left from an earlier share are
            // removed before it is saved.
            if ("albumPageZip1".contentEquals(message.fileName)) {
                // 接受相册压缩文件
                FileUtils.deleteAllInDir(getAlbumDir())
            }
            LogUtils.i("SyncWebActivity", "保存文件到${filePath}")
            IMMsgManager.getInstance().downloadMedia(
                message.mediaId,
                filePath,
                {
                    // pendingLoad is set only when the download really produced the file.
                    // loadAlbumPageFile is called in either case.
                    if (FileUtils.isFileExists(filePath)) {
                        pendingLoad = true
                    }
                    mViewModel.loadAlbumPageFile(filePath)
                    LogUtils.i("SyncWebActivity", "保存文件成功")
                },
                {
                    LogUtils.i("SyncWebActivity", "保存文件失败$it")
                })
            LogUtils.i("SyncAlbumFragment", "处理文件消息${message}")
        } catch (e: Exception) {
            LogUtils.i("SyncAlbumFragment", "处理文件消息错误${e.message}")
        }
    }

    /**
     * Applies the remote scroll position and share state to this device. Any exception is
     * swallowed, so one bad message leaves the current UI as it was.
     */
    private fun handleSyncWebMsg(msg: RtmSyncWebMsg) {
        try {
            // Messages for any other tab are ignored.
            if (msg.tabPos != 2) return
            // 更新滚动位置
            if (msg.tabScrollY != -1) {
                // The remote scroll position is rescaled by our width / screenWidth. Example: our width
                // 1080, screenWidth 720 and tabScrollY 400 give 600. The delta from the current
                // offset is then scrolled, not an absolute position.
                val scaleY = ScreenUtils.getScreenWidth() * 1.0f / msg.screenWidth
                val scrollY = msg.tabScrollY * scaleY
                // The current offset is subtracted so that smoothScrollDelta moves by the
                // difference. A tabScrollY of -1 means no scroll update.
                val offset = scrollY - getScrollOffset(requireView().findViewById(R.id.sr_album))
                requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album)
                    .smoothScrollDelta(0, offset.toInt())
            }

            // 更新状态
            val shareData = msg.shareAlbumData ?: return

            // The sharer's name is kept for the title set by shareStateObserver. An empty name
            // never overwrites a known one.
            if (!TextUtils.isEmpty(shareData.userName)) {
                userName = shareData.userName
            }
            // 展示相册预览弹窗
            if (shareData.showAlbumPreviewPage) {
                // A remote preview opening is repeated locally, with the same payload that a grid
                // item click posts.
                LiveEventBus.get("sync_album_preview_page_open", AlbumPreviewData::class.java).post(
                    AlbumPreviewData(
                        mViewModel.localSharer.value!!,
                        shareData.index,
                        getScrollOffset(requireView().findViewById(R.id.sr_album)),
                        syncMediaPageAdapter.data
                    )
                )
            }
            // 刷新分享状态
            if (shareData.isShare) {
                // The switch to active happens only once. While nothing has been loaded yet, the
                // loading view replaces the grid until the first page arrives.
                if (!mViewModel.shareActive.value!!) {
                    mViewModel.shareActive.value = true
                    requireView().findViewById<RelativeLayout>(R.id.rl_share).visibility = View.GONE
                    if (syncMediaPageAdapter.data.size == 0) {
                        requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility =
                            View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_title).visibility =
                            View.VISIBLE
                        requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album).visibility =
                            View.GONE
                    }

                }
                // On the sharing device, the grid appears once the message reports that the first
                // data has finished loading.
                if (mViewModel.localSharer.value!! && shareData.loadFirstDataFinished) {
                    trackEvent("sync_album_start_share_album_click")
                    requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_title).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_share).visibility = View.GONE
                }
            } else {
                // The share has ended remotely. Setting shareActive to false also runs
                // shareStateObserver, which clears the queues.
                if (mViewModel.shareActive.value!!) {
                    mViewModel.shareActive.value = false
                    requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_share).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_title).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility = View.GONE
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Drops all queued pages and items so that nothing from the ended share can be delivered to
     * the grid later.
     */
    private fun clearAlbumQueues() {
        mViewModel.taskQueue.value?.clear()
        mViewModel.dataQueue.value?.clear()
        mViewModel.localSharer.value = false
        // currentPage and deliveredPage return to 0 so the next share starts again from page 1. The
        // file queue observer accepts page 1 only when deliveredPage is 0.
        mViewModel.currentPage = 0
        mViewModel.deliveredPage = 0
        syncMediaPageAdapter.setList(mutableListOf())
    }

    private fun initRecyclerView() {
        requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album).run {
            layoutManager = GridLayoutManager(this.context, 4)
            setHasFixedSize(true)
            adapter = syncMediaPageAdapter
            isNestedScrollingEnabled = true
            // Load-more does not fetch data directly. It sets pendingLoad and assigns the same
            // queue back to its LiveData, so the queue's observer runs again and delivers the next
            // page. The sharer uses dataQueue, and a viewer uses taskQueue. With an empty queue,
            // pendingLoad stays set so the next page that arrives is delivered.
            initLoadMoreFooter(object : SwipeRecyclerView.LoadMoreListener {
                override fun onLoadMore() {
                    pendingLoad = true

                    var queue = if (mViewModel.localSharer.value!!) {
                        mViewModel.dataQueue
                    } else {
                        mViewModel.taskQueue
                    }

                    queue.value?.run {
                        if (this.size > 0) {
                            queue.value = this
                        }
                    }
                }
            })
            // Only a finished scroll is sent, so remote devices are not flooded with intermediate
            // positions.
            setScrollListener(object : SyncSwipRecyclerView.ScrollListener {
                override fun onScroll(scrollY: Int, finished: Boolean) {
                    if (finished) {
                        updateSyncWebMsg(scrollY, false)
                    }
                }
            })
        }
        // Opens the preview at the tapped position. The grid offset is passed along so the preview
        // can return to it.
        syncMediaPageAdapter.setOnItemClickListener { _, _, i ->
            LiveEventBus.get("sync_album_preview_page_open", AlbumPreviewData::class.java).post(
                AlbumPreviewData(
                    mViewModel.localSharer.value!!,
                    i,
                    getScrollOffset(requireView().findViewById(R.id.sr_album)),
                    syncMediaPageAdapter.data
                )
            )
        }
    }


    // 初始化框架
    private fun initPictureSelector() {
        // Sets the picture selector's shared singleton config: images only, 20 items per page,
        // compression on and invalid files filtered out.
        PictureSelectionConfig.getInstance().chooseMode = PictureMimeType.ofImage()
        PictureSelectionConfig.getInstance().pageSize = 20
        PictureSelectionConfig.getInstance().isCompress = true
        PictureSelectionConfig.getInstance().isFilterInvalidFile = true
        PictureSelectionConfig.imageEngine = ImageEngineFactory.createImageEngine()
    }

    /**
     * 初始化MarqueeView
     */
    private fun initMarqueeView() {
        // Scrolls through the album_share_notify strings in the marquee view.
        val data =
            resources.getStringArray(R.array.album_share_notify).toList()
        val factory = com.gongwen.marqueen.SimpleMF<String>(requireActivity())
        factory.setData(data)
        requireView().findViewById<SimpleMarqueeView<String>>(R.id.marqueeView)
            .setMarqueeFactory(factory)
        requireView().findViewById<SimpleMarqueeView<String>>(R.id.marqueeView).startFlipping()
    }

    /**
     * 申请存储权限
     */
    private fun requestStoragePermissions() {
        // The rationale always asks again. Both result callbacks are empty, so after a grant the
        // user has to start the share again for startShareAlbum to recheck.
        PermissionUtils.permission("STORAGE").run {
            rationale(object : PermissionUtils.OnRationaleListener {
                override fun rationale(
                    activity: UtilsTransActivity, callback: PermissionUtils.OnRationaleListener.ShouldRequest
                ) {
                    callback.again(true)
                }
            })
            callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {

                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {

                }
            })
            request()
        }
    }

    /**
     * Publishes a page zip path on the shared view model, only while this device is the active
     * sharer.
     */
    private fun sendAlbumPageZip(zipPath: String) {
        if (!mViewModel.shareActive.value!!) return
        if (!mViewModel.localSharer.value!!) return
        syncWebViewModel.shareFilePath.value = zipPath
    }


    /**
     * When true, the next page that becomes available is pushed into mediaState. Load-more,
     * starting a share, a downloaded file or the preview reaching the last item set it. The
     * mediaState observer, AlbumQueueObserver and resetShareState clear it.
     */
    private var pendingLoad: Boolean = false
    private var fileMessageObserver: Observer<RtmFileMessage>? = null
    private var userListObserver: Observer<MutableList<UserInfoData>>? = null
    private var shareStateObserver: Observer<Boolean>? = null
    private var albumPageObserver: Observer<NetworkResult<LocalMedia>>? = null
    private var zipPathObserver: Observer<String>? = null
    private var albumQueueObserver: Observer<PriorityBlockingQueue<SyncAlbumData>>? = null
    private var albumFileQueueObserver: Observer<PriorityBlockingQueue<SyncAlbumData>>? = null
    private var pageIndexObserver: Observer<Int>? = null
    /**
     * The remote sharer's name, taken from sync messages, shown in the title on viewing devices.
     */
    private var userName: String = ""

    /**
     * Changes the current sync message in place and posts it back, so watchers of currentSyncMsg
     * get the updated object. The uid and nickname are filled in only on the sharing device, which
     * needs appViewModel.userInfo to be non-null. The finished argument becomes
     * loadFirstDataFinished.
     */
    private fun updateSyncWebMsg(scrollY: Int, finished: Boolean) {
        val model = syncWebViewModel.currentSyncMsg.value
        model?.run {
            tabScrollY = scrollY
            if (shareAlbumData == null) {
                shareAlbumData = AlbumPreviewDataFeature()
            }
            shareAlbumData?.isShare = mViewModel.shareActive.value!!
            shareAlbumData?.shareMaster =
                if (mViewModel.localSharer.value!!) appViewModel.userInfo.value!!.uid else ""
            shareAlbumData?.loadFirstDataFinished = finished
            shareAlbumData?.userName =
                if (mViewModel.localSharer.value!!) appViewModel.userInfo.value!!.nickname else ""
        }
        syncWebViewModel.currentSyncMsg.postValue(model)
    }

    /**
     * Set as the binding's actions in initView, so the layout calls these methods.
     */
    inner class ShareController {
        // 重置相册分享状态
        fun resetShareState() {
            pendingLoad = false
            mViewModel.localSharer.value = false
            mViewModel.shareActive.value = false
            requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_title).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_share).visibility = View.VISIBLE
            updateSyncWebMsg(0, false)
        }

        // 开启相册分享
        fun startShareAlbum() {
            // Sharing needs at least two users in the room. Otherwise a blocking dialog explains
            // this and nothing changes.
            if (syncWebViewModel.userList.value!!.size < 2) {
                trackEventWithValue(
                    "sync_album_start_share_album_click", "fail:人数少于2人"
                )
                val activity = requireActivity()
                if (ActivityUtils.isActivityAlive(activity)) {
                    MaterialDialog(activity).show {
                        title(res = R.string.x_sorry)
                        positiveButton(R.string.x_i_know_how_to_do)
                        message(R.string.x_multi_user_album_share_tips)
                        cancelable(false)
                    }
                }
                return
            }

            // Marks this device as the sharer, shows the loading view and loads folders. When
            // currentFolder becomes non-null, its observer requests the first page.
            if (hasStoragePermission()) {
                trackEventWithValue("sync_album_start_share_album_click", "suc")
                pendingLoad = true
                mViewModel.localSharer.value = true
                mViewModel.shareActive.value = true
                // 打开分享开关
                requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album).visibility =
                    View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_title).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_share).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility = View.VISIBLE
                mViewModel.loadFolders(requireActivity())
                updateSyncWebMsg(0, false)
            } else {
                trackEventWithValue(
                    "sync_album_start_share_album_click", "fail:缺少存储权限"
                )
                requestStoragePermissions()
            }
        }
    }

    /**
     * Shows the empty, error or success state over fl_album_body. It is created in initView, which
     * must run before any mediaState result arrives.
     */
    private lateinit var loadsir: com.kingja.loadsir.core.LoadService<Any>

    /**
     * Observers registered here with observeForever stay active beyond the view lifecycle until
     * onDestroy removes them. Observers tied to viewLifecycleOwner are removed automatically.
     */
    override fun initListener() {
        super.initListener()
        mViewModel.run {
            // 订阅分享状态
            shareStateObserver = Observer {
                if (it) {
                    val userInfo: UserInfoData?
                    requireView().findViewById<TextView>(R.id.tv_title).text = if (mViewModel.localSharer.value!!) {
                        userInfo = appViewModel.userInfo.value
                        getString(R.string.x_share_album_desc, userInfo!!.nickname)
                    } else {
                        if (TextUtils.isEmpty(userName)) {
                            return@Observer
                        }
                        LogUtils.i("userName：", userName);
                        getString(R.string.x_share_album_desc, userName)
                    }
                } else {
                    requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album).visibility =
                        View.GONE
                    clearAlbumQueues()
                }
            }
            shareActive.observeForever(shareStateObserver!!)
            // A non-null folder triggers a refresh load of its first page.
            currentFolder.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    mViewModel.loadNextPage(requireActivity(), true, true)
                }
            })
            // Handles each page result delivered through mediaState. It finishes the load-more
            // footer, shows the grid on viewing devices and clears pendingLoad. On success, a
            // first empty page shows the empty state, a non-refresh page is appended and a refresh
            // replaces the list. A failed refresh shows the error page, while a failed later page
            // shows the footer error.
            albumPageObserver = Observer {
                requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album)
                    .loadMoreFinish(it.isEmpty, it.hasMore)
                if (!mViewModel.localSharer.value!!) {
                    requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_title).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_share).visibility =
                        View.GONE
                }
                pendingLoad = false
                if (it.isSuccess) {
                    LogUtils.i("albumDataQueue:加载数据page1 size:${it.listData.size}  total size:${syncMediaPageAdapter.data.size}")
                    // Each successful page is also published on the event bus as
                    // sync_album_data_changed.
                    LiveEventBus.get("sync_album_data_changed", mutableListOf<LocalMedia>().javaClass)
                        .post(it.listData)
                    if (it.isFirstEmpty) {
                        loadsir.showCallback(EmptyCallback::class.java)
                        syncMediaPageAdapter.setList(mutableListOf())
                    } else if (!it.isRefresh) {
                        loadsir.showSuccess()
                        LogUtils.i("albumDataQueue:add Data size:${it.listData.size}  total size:${syncMediaPageAdapter.data.size}")
                        syncMediaPageAdapter.addData(it.listData)
                    } else {
                        loadsir.showSuccess()
                        syncMediaPageAdapter.setList(it.listData)
                    }
                    LogUtils.i("albumDataQueue:加载数据page2 size:${it.listData.size}  total size:${syncMediaPageAdapter.data.size}")
                } else {
                    if (it.isRefresh) {
                        loadsir.setErrorMessage(it.errorMessage)
                        loadsir.showCallback(ErrorCallback::class.java)
                    } else {
                        requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album)
                            .loadMoreError(0, it.errorMessage)
                    }
                }
            }
            mediaState.observeForever(albumPageObserver!!)

            zipPathObserver = Observer {
                // A page zip is sent only from the sharing device. sendAlbumPageZip repeats
                // the check and also requires an active share.
                if (it.length > 0 && mViewModel.localSharer.value!!) {
                    sendAlbumPageZip(it)
                }

            }
            zipPath.observeForever(zipPathObserver!!)

            // Keeps a reference to this fragment and is removed in onDestroy.
            albumQueueObserver = AlbumQueueObserver(this, this@SyncAlbumFragment)
            dataQueue.observeForever(albumQueueObserver!!)

            // Viewer side, fed by saved page files. Each notification releases at most one page,
            // and further pages wait for the next assignment of the queue.
            albumFileQueueObserver = Observer<PriorityBlockingQueue<SyncAlbumData>> {
                it?.run {
                    if (this.size > 0) {
                        var task = it.first()
                        if (task.pageNo == 1) {
                            // A page 1 at the head reports loadFirstDataFinished as true to the
                            // other devices.
                            updateSyncWebMsg(0, true)
                        }
                        LogUtils.i("albumFileDataQueue", "page:${task.pageNo}  filePageNo:${deliveredPage}")
                        // Pages are handed out strictly in order: only a head whose pageNo is
                        // exactly one past the last delivered page is used. Example: deliveredPage 2
                        // and head pageNo 3 delivers page 3 and sets deliveredPage to 3. A head of
                        // pageNo 5 stays queued until 3 and 4 arrive.
                        if (task.pageNo - deliveredPage == 1) {
                            deliveredPage = task.pageNo
                            // Setting the value on the main thread runs albumPageObserver right
                            // away, with the removed page.
                            mediaState.value = this.remove().data
                        }
                    }
                }

            }
            taskQueue.observeForever(albumFileQueueObserver!!)
        }
        // Remote sync messages are handled only while the view exists.
        syncWebViewModel.syncMsgEvent.observe(viewLifecycleOwner, Observer {
            handleSyncWebMsg(it)
        })
        syncWebViewModel.run {
            fileMessageObserver = Observer<RtmFileMessage> {
                handleAgoraFileMessage(it)
            }
            fileMessage.observeForever(fileMessageObserver!!)
            // If fewer than two users remain, the share ends on this device: both flags go false,
            // the share button returns, queues are cleared and the off state is broadcast.
            userListObserver = Observer<MutableList<UserInfoData>> {
                if (it != null && it.size < 2) {
                    mViewModel.shareActive.value = false
                    mViewModel.localSharer.value = false
                    requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_share).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_title).visibility = View.GONE
                    clearAlbumQueues()
                    updateSyncWebMsg(0, false)

                }
            }
            userList.observeForever(this@SyncAlbumFragment.userListObserver!!)
        }
        // Follows the item index shown in the preview page. On the sharing device, when the
        // preview reaches the last loaded item and pages are queued, dataQueue is re-emitted with
        // pendingLoad set. Example: 40 items and index 39 lead to one more page being delivered.
        // Afterwards the grid scrolls to that index and reports its offset.
        pageIndexObserver = Observer<Int> {
            it?.run {
                LogUtils.i("test_index_change" + it)
                if (mViewModel.localSharer.value!!) {
                    LogUtils.i("test_index_change${it}    total size:${syncMediaPageAdapter.data.size} ")
                    // 检查数据是否有剩余
                    mViewModel.dataQueue.value?.run {
                        if (syncMediaPageAdapter.data.size == it + 1 && this.size > 0) {
                            // 正在加载
                            pendingLoad = true
                            mViewModel.dataQueue.value = this
                        }
                    }
                }
            }
            requireView().findViewById<SyncSwipRecyclerView>(R.id.sr_album).smoothScrollToPosition(it)
            updateSyncWebMsg(getScrollOffset(requireView().findViewById(R.id.sr_album)), false)
        }
        LiveEventBus.get("sync_album_preview_page_pos", Int::class.java).observeForever(pageIndexObserver!!)
    }

    override fun createObserver() {
        super.createObserver()
        initPictureSelector()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Gives the layout its click actions before the grid and the load state are set up.
        mDatabind.actions = ShareController()
        initRecyclerView()
        initMarqueeView()
        // Retry reloads the first page of the current folder, or reloads folders when no folder is
        // chosen yet.
        loadsir = bindLoadSir(requireView().findViewById(R.id.fl_album_body)) {
            if (mViewModel.currentFolder.value != null) {
                mViewModel.loadNextPage(requireActivity(), true, true)
            } else {
                mViewModel.loadFolders(requireActivity())
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_sync_album
    }

    override fun lazyLoadData() {
    }

    /**
     * Removes every observeForever registration, because those would otherwise keep running, and
     * calling requireView, after the fragment is gone. It also deletes the selector cache and the
     * album directory with its received zips.
     */
    override fun onDestroy() {
        super.onDestroy()
        fileMessageObserver?.run {
            syncWebViewModel.fileMessage.removeObserver(this)
        }
        userListObserver?.run {
            syncWebViewModel.userList.removeObserver(this)
        }
        shareStateObserver?.run {
            mViewModel.shareActive.removeObserver(this)
        }
        albumQueueObserver?.run {
            mViewModel.dataQueue.removeObserver(this)
        }
        albumPageObserver?.run {
            mViewModel.mediaState.removeObserver(this)
        }
        zipPathObserver?.run {
            mViewModel.zipPath.removeObserver(this)
        }
        albumFileQueueObserver?.run {
            mViewModel.taskQueue.removeObserver(this)
        }
        pageIndexObserver?.run {
            LiveEventBus.get("sync_album_preview_page_pos", Int::class.java).removeObserver(this)
        }
        // 清空缓存
        PictureFileUtils.deleteAllCacheDirFile(requireContext())
        // 清空相册压缩包
        FileUtils.delete(getAlbumDir())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume, so analytics time only the visible period.
        MobclickAgent.onPageEnd("room_picture_page") //自定义页面名称

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("room_picture_page") //自定义页面名称
    }



    /**
     * Sharer side. It keeps dataQueue topped up and hands one page to mediaState when a load is
     * pending. Example: with 2 pages queued and pendingLoad set, it requests the next page without
     * refresh and delivers one page, leaving 1 queued.
     */
    class AlbumQueueObserver(
        private val model: SyncAlbumViewModel,
        private val fragment: SyncAlbumFragment
    ) : Observer<PriorityBlockingQueue<SyncAlbumData>> {
        override fun onChanged(value: PriorityBlockingQueue<SyncAlbumData>?) {
            LogUtils.i("albumDataQueue:size changed")
            // Nothing is done once the host activity is gone, because requireActivity and the view
            // model calls below need it.
            if (!ActivityUtils.isActivityAlive(fragment.activity)) {
                return
            }
            // 小于最小数量阈值，继续加载下一页任务
            value?.run {
                if (this.size < 3) {
                    LogUtils.i("albumDataQueue:req")
                    model.loadNextPage(fragment.requireActivity(), false, true)
                }
            }

            if (value!!.size > 0) {
                // Clearing the flag before delivery limits each load request to one page.
                if (fragment.pendingLoad) {
                    fragment.pendingLoad = false
                    fragment.mViewModel.mediaState.value = value.remove().data
                }
            }
        }
    }

}
