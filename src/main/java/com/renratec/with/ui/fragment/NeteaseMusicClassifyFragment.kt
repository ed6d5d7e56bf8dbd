/*
 * Fetches the list of music categories and shows each category as an embedded
 * NeteaseMusicChildClassifyFragment inside one multi-type list. initView wraps the preview pager
 * in LoadSir, whose retry refetches the categories, and lazyLoadData makes the first fetch. On
 * success, createObserver rebuilds the items and installs a new MultiTypeAdapter that hosts the
 * pages through childFragmentManager. On failure it shows the error page and a toast. The fragment
 * also listens to the activity-scoped sync messages and passes them to handleSyncMsg.
 */
package com.renratec.with.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.kingja.loadsir.core.LoadService
import com.shizhefei.view.multitype.MultiTypeAdapter
import com.shizhefei.view.multitype.ItemBinderFactory
import com.shizhefei.view.multitype.provider.FragmentData
import com.renratec.with.R
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.ext.bindLoadSirWithLoading
import com.renratec.with.app.ext.ToastUtils.showToast
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.databinding.FragmentDouyinBinding
import com.renratec.with.viewmodel.SyncWebViewModel
import com.renratec.with.viewmodel.TikTokViewModel
import kotlinx.android.synthetic.main.fragment_douyin.*
import me.hgj.jetpackmvvm.ext.parseState
import me.jessyan.autosize.utils.AutoSizeUtils

class NeteaseMusicClassifyFragment :
    BaseFragment<TikTokViewModel, FragmentDouyinBinding>() {

    companion object Factory {
        /**
         * The values go into the arguments Bundle, so the framework restores them when it
         * recreates the fragment.
         */
        fun newInstance(rid: String, pos: Int): NeteaseMusicClassifyFragment {
            val args = Bundle()
            args.putString("rid", rid)
            args.putInt("pos", pos)
            val fragment = NeteaseMusicClassifyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var loadsir: LoadService<Any>

    private var adapter: MultiTypeAdapter<Any>? = null
    /**
     * Holds FragmentData entries followed by one trailing View, so it is typed Any.
     */
    private var dataList: MutableList<Any> = mutableListOf()
    /**
     * Rebuilt from scratch on every successful category load.
     */
    private val fragmentDataList = mutableListOf<FragmentData>()

    /**
     * Scoped to the activity, so the room's sync messages reach this instance.
     */
    private val syncWebViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(SyncWebViewModel::class.java)
    }

    override fun layoutId(): Int {
        return R.layout.fragment_douyin
    }

    // Reads the scroll position for tab 2 but takes no action on it.
    private fun handleSyncMsg(networkSyncWebMsg: RtmSyncWebMsg) {
        when (networkSyncWebMsg.tabPos) {
            2 -> {
                networkSyncWebMsg.tabScrollY
            }
            else -> {

            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The retry callback shows the loading page again and repeats the category request.
        loadsir =
            vp_tiktok_preview.bindLoadSirWithLoading {
                loadsir.showCallback(LoadingCallback::class.java)
                mViewModel.loadClassify()
            }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.classifyLiveData.observe(viewLifecycleOwner) {
            parseState(it, { data ->
                loadsir.showSuccess()
                // Both lists are cleared before refilling, so a second success, for example after
                // a retry, does not duplicate categories.
                fragmentDataList.clear()
                data.categories.forEach { classify ->
                    val fragmentData =
                        FragmentData(NeteaseMusicChildClassifyFragment::class.java, classify.cid.toString())
                    fragmentData.putString("cid", classify.cid.toString())
                    fragmentData.putString("cidName", classify.txt)
                    fragmentDataList.add(fragmentData)
                }
                dataList.clear()
                dataList.addAll(fragmentDataList)
                // A transparent 56dp TextView is added after the category pages, so three
                // categories give four items and leave blank space at the end.
                val fakeView = TextView(requireContext())
                fakeView.gravity = Gravity.CENTER
                fakeView.setBackgroundColor(Color.TRANSPARENT)
                fakeView.layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(requireContext(), 56f))
                dataList.add(fakeView)
                // A new adapter is built on each success instead of updating the previous one.
                adapter =
                    MultiTypeAdapter(
                        dataList,
                        ItemBinderFactory(
                            childFragmentManager
                        )
                    )
                multiTypeView.adapter = adapter

            }, {
                // The error page offers the retry, and the toast shows the server's message.
                loadsir.showCallback(ErrorCallback::class.java)
                showToast(it.errorMsg)
            })
        }
        // Sync messages arrive through the activity-scoped view model and are handled only while
        // this fragment's view exists.
        syncWebViewModel.syncMsgEvent.observe(
            viewLifecycleOwner
        ) { networkSyncWebMsg ->
            handleSyncMsg(networkSyncWebMsg)
        }
    }

    /**
     * Starts the first category fetch.
     */
    override fun lazyLoadData() {
        mViewModel.loadClassify()
    }
}
