/*
 * Loads NetEase music categories through the view model and shows one child page per category in a
 * ViewPager2 with a tab indicator. It also keeps the selected page in step with the room through
 * the activity-scoped SyncWebViewModel. Local page changes push the new position into the shared
 * sync message. Incoming messages move the pager, with isSyncEnabled cleared so the resulting page
 * callback does not echo them back.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import com.kingja.loadsir.core.LoadService
import com.renratec.with.R
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.ext.bindLoadSirWithLoading
import com.renratec.with.app.ext.bindViewPager2
import com.renratec.with.app.ext.initFragmentPager
import com.renratec.with.app.ext.ToastUtils.showToast
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.databinding.FragmentNeteaseMusicBinding
import com.renratec.with.viewmodel.NeteaseMusicViewModel
import com.renratec.with.viewmodel.SyncWebViewModel
import kotlinx.android.synthetic.main.fragment_netease_music.*
import me.hgj.jetpackmvvm.ext.parseState

/**
 *NetEase music page
 *
 */
class NeteaseMusicFragment : BaseFragment<NeteaseMusicViewModel, FragmentNeteaseMusicBinding>() {
    //Current page
    var pageIndex: Int = 0
    //Classification name collection
    private val titles = mutableListOf<String>()
    /**
     * Assigned in initView; the classify observer and the retry lambda both use it, so it must be
     * set before either runs.
     */
    private lateinit var loadsir: LoadService<Any>

    /**
     * Scoped to the activity, so the room's sync messages reach this instance.
     */
    private val syncWebViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(SyncWebViewModel::class.java)
    }

    //Synchronously turn off action markings to avoid loops
    private var isSyncEnabled = true

    override fun layoutId() = R.layout.fragment_netease_music

    /**
     * The pager is wrapped by load-sir here, and the retry action shows loading and requests the
     * categories again.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.callback = TabPageListener()
        mDatabind.viewModel = mViewModel
        loadsir = vp_tiktok_preview.bindLoadSirWithLoading {
            loadsir.showCallback(LoadingCallback::class.java)
            mViewModel.reqNeteaseMusicClassify()
        }
    }

    /**
     * The result arrives through the classify observer registered in initListener.
     */
    override fun lazyLoadData() {
        mViewModel.reqNeteaseMusicClassify()
    }

    override fun initListener() {
        super.initListener()
        mViewModel.classify.observe(viewLifecycleOwner, Observer {
            parseState(it, { resp ->
                loadsir.showSuccess()
                val fragments = arrayListOf<Fragment>()
                // Each response rebuilds both lists, and clearing titles keeps a repeated response
                // from duplicating tabs.
                titles.clear()
                resp.categories.forEachIndexed { index, bean ->
                    fragments.add(NeteaseMusicClassifyFragment.newInstance(bean.rid.toString(), index))
                    titles.add(bean.txt)
                }
                vp_tiktok_preview.initFragmentPager(this, fragments)
                // Keeps every category page alive once created, so swiping back does not recreate
                // it. The pager takes no limit below 1.
                vp_tiktok_preview.offscreenPageLimit = fragments.size.coerceAtLeast(1)
                indicator.bindViewPager2(vp_tiktok_preview, titles) { newPage ->
                    if (pageIndex != newPage && isSyncEnabled) {
                        pushSyncState()
                    }
                    pageIndex = newPage
                    isSyncEnabled = true // restore
                }
            }, {
                // Shows the error layout, whose retry goes back through the initView reload
                // action.
                loadsir.showCallback(ErrorCallback::class.java)
                showToast(it.errorMsg)
            })
        })

        // Apply incoming sync messages to the current page
        syncWebViewModel.syncMsgEvent.observe(viewLifecycleOwner, Observer { msg ->
            handleSyncMsg(msg)
        })
    }

    /**
     * Only messages with tabPos 1 that name a different page act. Because same-page messages never
     * call setCurrentItem, the flag is not left false without a callback to reset it.
     */
    private fun handleSyncMsg(msg: RtmSyncWebMsg) {
        LogUtils.i("BiliVideoFragment:", "handleAgoraMsg:$msg")
        if (msg.tabPos == 1 && vp_tiktok_preview.currentItem != msg.childTabPos) {
            isSyncEnabled = false
            vp_tiktok_preview.setCurrentItem(msg.childTabPos)
        }
    }

    private fun pushSyncState() {
        // If there is no current message, null is posted back unchanged.
        val msg = syncWebViewModel.currentSyncMsg.value
        msg?.childTabPos = vp_tiktok_preview.currentItem
        msg?.tabScrollY = -1
        syncWebViewModel.currentSyncMsg.postValue(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handler object bound to the layout's mDatabind
     */
    inner class TabPageListener {

    }
}
