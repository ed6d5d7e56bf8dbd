/*
 * Shows album photos one page at a time in a horizontal list and keeps the visible page in step
 * with a shared sync session. Photos and the start index come from the fragment arguments in
 * initView. More photos are appended when a list arrives on the "sync_album_data_changed" bus key.
 * When a swipe settles, the snapped page becomes currentIndex and is published through the
 * activity-scoped SyncWebViewModel and the "sync_album_preview_page_pos" bus key. Incoming sync
 * messages scroll the list, and syncIndex stops a scroll they caused from being published back.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.entity.LocalMedia
import com.renratec.with.R
import com.renratec.with.app.adapter.PreviewPhotosAdapter
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.helper.UserInfoManager
import com.renratec.with.app.widget.custom.PreviewRecyclerView
import com.renratec.with.data.model.AlbumPreviewData
import com.renratec.with.data.model.AlbumPreviewDataFeature
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.databinding.FragmentAlbumPreviewBinding
import com.renratec.with.viewmodel.AlbumPreviewViewModel
import com.renratec.with.viewmodel.SyncWebViewModel
import kotlin.math.abs

class AlbumPreviewFragment : BaseFragment<AlbumPreviewViewModel, FragmentAlbumPreviewBinding>() {

    private lateinit var albumPreviewAdapter: PreviewPhotosAdapter

    private var linearLayoutManager: LinearLayoutManager? = null

    private var snapHelper: PagerSnapHelper? = null

    private val photos: ArrayList<LocalMedia> = arrayListOf()


    /**
     * Position of the page currently snapped into view; taken from the arguments, then updated
     * whenever a scroll settles on a different page.
     */
    private var currentIndex = 0

    private var shareMaster = false

    /**
     * Page that a remote message is smooth-scrolling to, or -1 when there is none; the scroll
     * listener clears it on arrival instead of publishing that page again.
     */
    private var syncIndex = -1

    /**
     * Handed to the data binding as the click proxy; it only posts true on the close key and
     * leaves closing the page to whoever observes that key.
     */
    inner class PreviewCloseNotifier {
        fun notifyPreviewClosed() {
            LiveEventBus.get<Boolean>("sync_album_preview_page_close")
                .post(true)
        }
    }


    /**
     * Scoped to the activity, so the sync messages read and posted here are the same objects other
     * fragments of that activity see.
     */
    private val syncWebViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(
            SyncWebViewModel::class.java)
    }

    override fun layoutId(): Int = R.layout.fragment_album_preview


    /**
     * 滚动到共享的index
     */
    private fun scrollToSharedIndex(msg: RtmSyncWebMsg) {
        // Does nothing without share data or when the index is past the end. Example: at page 3,
        // index 4 is one page away, so it is smooth-scrolled and recorded in syncIndex; index 7 is
        // jumped to directly and syncIndex is left unchanged.
        msg.shareAlbumData?.let { shareData ->
            if (shareData.index < photos.size) {
                val abs = abs(shareData.index - currentIndex)
                if (abs == 1) {
                    LogUtils.i("滑动位置2："+shareData.index)
                    syncIndex = shareData.index
                    requireView().findViewById<PreviewRecyclerView>(R.id.rv_photos).smoothScrollToPosition(shareData.index)
                } else {
                    requireView().findViewById<PreviewRecyclerView>(R.id.rv_photos).scrollToPosition(shareData.index)
                }
            }
        }

    }

    private fun publishShareIndex(i: Int) {
        // Fills the share fields on the message object the LiveData already holds, then posts that
        // same object again so its observers are notified.
        val syncMsg = syncWebViewModel.currentSyncMsg.value
        syncMsg?.apply {
            if (this.shareAlbumData == null) {
                this.shareAlbumData = AlbumPreviewDataFeature()
            }
            this.shareAlbumData?.isShare = true
            this.shareAlbumData?.index = i
            this.shareAlbumData?.showAlbumPreviewPage = true
        }
        syncWebViewModel.currentSyncMsg.postValue(syncMsg)

    }

    override fun initListener() {
        super.initListener()
        mViewModel.apply {
        }
        syncWebViewModel.apply {
            // The message last received before the preview opened is not replayed: the preview
            // opens at the photo it was given.
            val received = this.syncMsgEvent.value
            // The check is by identity, so any newly posted message object scrolls the list, even
            // one equal in content to the skipped one.
            this.syncMsgEvent.observe(viewLifecycleOwner) { syncMsg ->
                if (syncMsg !== received) scrollToSharedIndex(syncMsg)
            }
        }

        appViewModel.userInfo.observe(viewLifecycleOwner) {
            //是vip后更新view显示状态
            if (UserInfoManager.getInstanceLazy().isVip()) {
                albumPreviewAdapter.notifyDataSetChanged()
            }
        }
        LiveEventBus.get("sync_album_data_changed", ArrayList<LocalMedia>().javaClass)
            .observe(viewLifecycleOwner) { addData ->
                requireView().findViewById<PreviewRecyclerView>(R.id.rv_photos).visibility = View.VISIBLE
                photos.addAll(addData)
                LogUtils.i("albumDataQueue:", "before refresh:${photos.size}   addData size:${addData.size}")
                // The new rows start at the old size: with 5 photos and 3 added, the size becomes
                // 8 and rows 5 to 7 are reported as inserted.
                albumPreviewAdapter.notifyItemRangeInserted(photos.size - addData.size, addData.size)
                LogUtils.i("albumDataQueue:", "after refresh:${photos.size}   addData size:${addData.size}")
                // True only when the list was empty before this batch, so the first photos to
                // arrive open at the start index.
                if (photos.size == addData.size) {
                    requireView().findViewById<PreviewRecyclerView>(R.id.rv_photos).scrollToPosition(currentIndex)
                }

            }

    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setProxyClick(PreviewCloseNotifier())
        // Without a parcel under "albumPreviewData", a default AlbumPreviewData is used.
        arguments?.let { bundle ->
            val previewData = bundle.getParcelable<AlbumPreviewData>("albumPreviewData") ?: AlbumPreviewData()
            photos.addAll(previewData.data)
            currentIndex = previewData.index
            shareMaster = previewData.shareMaster
            LogUtils.i("AlbumPreviewFragment", "index:${currentIndex}  size:${photos.size}")
        }
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // The snap helper makes each swipe settle on a single page and supplies the snapped view
        // read in onScrollStateChanged.
        snapHelper = PagerSnapHelper().apply { attachToRecyclerView(requireView().findViewById<PreviewRecyclerView>(R.id.rv_photos)) }
        albumPreviewAdapter = PreviewPhotosAdapter(requireContext(), shareMaster, photos)
        requireView().findViewById<PreviewRecyclerView>(R.id.rv_photos).apply {
            layoutManager = this@AlbumPreviewFragment.linearLayoutManager
            adapter = albumPreviewAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Runs on every scroll state change, including during a drag; nothing happens
                    // until the snapped view's position differs from currentIndex.
                    val centerView = snapHelper!!.findSnapView(linearLayoutManager)
                    centerView?.let {
                        val centerPos = linearLayoutManager!!.getPosition(it)
                        LogUtils.i("滑动位置：$centerPos   index:$currentIndex")
                        if (currentIndex == centerPos) {
                            return
                        }
                        currentIndex = centerPos
                        // A page reached because of a remote message is not published back, and
                        // syncIndex is reset so later swipes publish again.
                        if(syncIndex == currentIndex){
                            syncIndex = -1
                            return
                        }
                        publishShareIndex(currentIndex)

                        //滑动同步
                        LiveEventBus.get("sync_album_preview_page_pos", Int::class.java)
                            .post(currentIndex)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                }
            })
        }
        if (photos.isEmpty()) {
            //无图片时隐藏预览列表
            requireView().findViewById<PreviewRecyclerView>(R.id.rv_photos).visibility = View.GONE
        } else {
            albumPreviewAdapter.notifyDataSetChanged()
            requireView().findViewById<PreviewRecyclerView>(R.id.rv_photos).scrollToPosition(currentIndex)

        }

    }

    /**
     * Nothing is loaded lazily; all content comes from the arguments and bus events.
     */
    override fun lazyLoadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
