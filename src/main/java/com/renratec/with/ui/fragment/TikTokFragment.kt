/*
 * Shows video categories as pages of a ViewPager2 with a tab indicator, and keeps the selected tab
 * in step with a shared sync message. loadClassify fills classifyLiveData, whose success builds
 * one page per category and whose failure shows the LoadSir error layout. A local tab change
 * writes the new position into the activity-scoped SyncWebViewModel's current message, while an
 * incoming sync message moves the pager. childTabPos and tabSyncEnabled are shared between the
 * indicator callback and applySyncMessage, so that a remote move is not sent back.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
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
import com.renratec.with.databinding.FragmentDouyinBinding
import com.renratec.with.viewmodel.SyncWebViewModel
import com.renratec.with.viewmodel.TikTokViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_douyin.*
import me.hgj.jetpackmvvm.ext.parseState

class TikTokFragment : BaseFragment<TikTokViewModel, FragmentDouyinBinding>() {
    private lateinit var loadsir: LoadService<Any>

    private val categoryTitles: MutableList<String> = mutableListOf()
    /**
     * Last selected category index; it is a fragment field, so it outlives a recreated view and is
     * restored after pages are rebuilt.
     */
    var childTabPos = 0
    /**
     * Set false just before a sync message moves the pager; the next indicator callback skips
     * posting and sets it true again.
     */
    private var tabSyncEnabled = true

    /**
     * Scoped to the activity, so every fragment of that activity sees the same sync messages.
     */
    private val syncWebViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(this.requireActivity().application)
        ).get(SyncWebViewModel::class.java)
    }

    override fun layoutId(): Int {
        return R.layout.fragment_douyin
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The placeholder's retry shows the loading layout and asks for the categories again.
        loadsir = vp_tiktok_preview.bindLoadSirWithLoading {
            loadsir.showCallback(LoadingCallback::class.java)
            mViewModel.loadClassify()
        }
    }

    override fun lazyLoadData() {
        mViewModel.loadClassify()
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.classifyLiveData.observe(viewLifecycleOwner, Observer { result ->
            parseState(
                result,
                {
                    loadsir.showSuccess()
                    // A result delivered again, as to a recreated view, replaces the earlier titles.
                    categoryTitles.clear()
                    val clsPagers = it.categories.mapIndexed { index, tikTokVideoClassify ->
                        categoryTitles.add(tikTokVideoClassify.txt)
                        // Each page gets its category id as text, its title and its index.
                        TikTokVideoClassifyFragment.Factory.newInstance(tikTokVideoClassify.cid.toString(),tikTokVideoClassify.txt,index)
                    }
                    vp_tiktok_preview.initFragmentPager(
                        this,
                        clsPagers
                    )
                    // Keeps every category page alive, so switching tabs never rebuilds one. The
                    // pager takes no limit below 1, as an empty list would give.
                    vp_tiktok_preview.offscreenPageLimit =
                        clsPagers.size.coerceAtLeast(1)
                    indicator
                        .bindViewPager2(
                            vp_tiktok_preview,
                            categoryTitles,
                        ){
                            // Only a tab change made here is sent on; one applied from a sync message is not echoed back
                            if (childTabPos != it && tabSyncEnabled){
                                postTabState()
                            }
                            childTabPos = it
                            tabSyncEnabled = true
                        }

                    // Returns to the remembered tab once the new pages are set.
                    vp_tiktok_preview.setCurrentItem(childTabPos)
                },
                {
                    // The error layout's retry goes through the callback set in initView.
                    loadsir.showCallback(ErrorCallback::class.java)
                    ToastUtils.showToast(it.errorMsg)
                }
            )
        })
        syncWebViewModel.syncMsgEvent.observe(viewLifecycleOwner, Observer {
            applySyncMessage(it)
        })
    }

    private fun applySyncMessage(msg: RtmSyncWebMsg){
        try {
            // Only messages for tab 3 apply here. For example, tabPos 3 and childTabPos 2 with the
            // pager at 0 sets the flag false and moves to 2. The indicator callback then posts
            // nothing and sets the flag true again.
            if (msg.tabPos == 3) {

                if ( vp_tiktok_preview.currentItem != msg.childTabPos){
                    tabSyncEnabled = false
                    childTabPos = msg.childTabPos
                    vp_tiktok_preview.setCurrentItem(msg.childTabPos)
                }
            }
        }catch (e: Exception){

        }
    }

    private fun postTabState(){
        // Changes the shared message object in place, then posts it so its observers are notified.
        val msg = syncWebViewModel.currentSyncMsg.value
        msg?.apply {
            childTabPos = vp_tiktok_preview.currentItem
            tabScrollY = -1
        }
        syncWebViewModel.currentSyncMsg.postValue(msg)
    }

    /**
     * Ends the page-time count that onResume starts under the same name.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("room_tiktok_page")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("room_tiktok_page")
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
