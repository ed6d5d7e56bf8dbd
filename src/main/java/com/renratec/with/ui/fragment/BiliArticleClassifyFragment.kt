/*
 * Shows a paged, pull-to-refresh list of articles for one category, whose id comes from the
 * fragment arguments and is loaded through the view model. Each result on articleResult either
 * replaces the list (refresh), appends a page or shows an error, and the LoadSir holder switches
 * between the loading, empty, error and content views. Item clicks post the article url to an
 * activity-scoped SyncWebViewModel. User scrolls write their offset into that model's current sync
 * message, and incoming sync messages scroll this list when they target tab 5 and this fragment's
 * position. Build instances through newInstance so initView finds rid, txt and pos.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.kingja.loadsir.core.LoadService
import com.renratec.with.R
import com.renratec.with.app.adapter.BiliArticleClassifyAdapter
import com.renratec.with.app.adapter.SpaceItemDecoration
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.ext.NumberFormatUtils
import com.renratec.with.app.ext.bindLoadSirWithLoading
import com.renratec.with.app.ext.initLoadMoreFooter
import com.renratec.with.app.ext.setErrorMessage
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.network.result.NetworkResult
import com.renratec.with.app.widget.custom.SyncSwipRecyclerView
import com.renratec.with.app.widget.loadCallBack.EmptyCallback
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback
import com.renratec.with.data.model.BiliArticleBean
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.databinding.FragmentBiliClassifyArticleBinding
import com.renratec.with.viewmodel.BiliArticleClassifyViewModel
import com.renratec.with.viewmodel.SyncWebViewModel
import kotlinx.android.synthetic.main.fragment_bili_classify_article.*
import me.jessyan.autosize.utils.AutoSizeUtils

class BiliArticleClassifyFragment : BaseFragment<BiliArticleClassifyViewModel, FragmentBiliClassifyArticleBinding>() {

    companion object {
        /**
         * initView reads these keys back and force-unwraps rid and txt, so a fragment built
         * without this factory throws there.
         */
        fun newInstance(rid: String, txt: String, pos: Int): BiliArticleClassifyFragment {
            return BiliArticleClassifyFragment().apply {
                arguments = Bundle().apply {
                    putString("rid", rid)
                    putString("txt", txt)
                    putInt("pos", pos)
                }
            }
        }
    }

    /**
     * 同步回调 ViewModel
     */
    private val syncWebViewModel: SyncWebViewModel by lazy {
        // The model is scoped to the activity, so every fragment in that activity shares one
        // instance along with its events and current message.
        ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application))[SyncWebViewModel::class.java]
    }

    /**
     * adapter
     */
    private val biliArticleClassifyAdapter: BiliArticleClassifyAdapter by lazy {
        BiliArticleClassifyAdapter(arrayListOf())
    }
    /**
     * 加载数据持有类
     */
    private lateinit var loadsir: LoadService<Any>
    /**
     * 当前页面id
     */
    private lateinit var cateId: String

    /**
     * 点击的相关的文字
     */
    private lateinit var txt: String
    /**
     * 参数
     */
    private var position = 0

    /**
     * 发送同步到web端的消息
     */
    private fun postSyncText(url: String) {
        syncWebViewModel.openUrlEvent.postValue(url)
    }

    /**
     * 滚动到web端对应的位置
     */
    private fun scrollToSyncPosition(syncBean: RtmSyncWebMsg) {
        // Only messages for tab 5 whose child tab equals this fragment's position act here; all
        // others are ignored.
        if (syncBean.tabPos == 5 && syncBean.childTabPos == position) {
            // -1 means no scroll value. Otherwise the sender's offset is scaled by our width over its
            // screenWidth, and the current offset is subtracted so the scroll is a delta. For
            // example, 1000 * (720 / 1080) ≈ 666.7, minus a current offset of 200, scrolls by 466.
            if (syncBean.tabScrollY != -1) {
                //翻译加压后的坐标
                val pos = syncBean.tabScrollY * (ScreenUtils.getScreenWidth() * 1f / syncBean.screenWidth)
                //修正坐标
                val offset = pos-NumberFormatUtils.getScrollOffset(rv)
                //滚动
                rv.smoothScrollDelta(0, offset.toInt())
            }
        }

    }
    /**
     * 更新父tab被滑动的距离
     */
    private fun updateTabScrollY(tabScrollY: Int) {
        // The current message is changed in place and posted again; when it is null, null is
        // reposted and the offset is dropped.
        syncWebViewModel.currentSyncMsg.let {
            val value =  it.value
            if (value != null) {
                value.tabScrollY = tabScrollY
            }
            it.postValue(value)
        }

    }
    /**
     * initListener
     */
    override fun initListener() {
        super.initListener()
        //请求结果回调
        mViewModel.articleResult.observe(viewLifecycleOwner, { result: NetworkResult<BiliArticleBean> ->
            swipeRefresh.isRefreshing = false
            // The footer state is updated before branching, so it is set for both successful and
            // failed results.
            rv.loadMoreFinish(result.isEmpty, result.hasMore)
            if (result.isSuccess) {
                // The empty check comes before the refresh check, so an empty result clears the
                // list and shows the empty page even for a later page.
                if (result.isEmpty) {//空数据回调
                    loadsir.showCallback(EmptyCallback::class.java)
                    biliArticleClassifyAdapter.setList(arrayListOf())
                } else if (result.isRefresh) {
                    LogUtils.i("HomeFragment","reqData:")
                    //刷新
                    loadsir.showSuccess()
                    biliArticleClassifyAdapter.setList(result.listData)
                } else { //加载更多
                    loadsir.showSuccess()
                    biliArticleClassifyAdapter.addData(result.listData)
                }
            } else {
                // A failed refresh replaces the whole view with the error page carrying the
                // message, while a failed later page keeps the loaded items and only marks the
                // footer.
                if (result.isRefresh) {
                    loadsir.setErrorMessage(result.errorMessage)
                    loadsir.showCallback(ErrorCallback::class.java)
                } else {
                    //加载更多失败
                    rv.loadMoreError(0, result.errorMessage)
                }
            }

        })
        syncWebViewModel.syncMsgEvent.observe(viewLifecycleOwner) {
            scrollToSyncPosition(it)
        }
    }

    /**
     * init view
     */
    override fun initView(savedInstanceState: Bundle?) {
        // A missing rid or txt throws here; getInt returns 0 for a missing pos, so for pos only a
        // null bundle throws.
        cateId = arguments?.getString("rid")!!
        txt = arguments?.getString("txt")!!
        position = arguments?.getInt("pos")!!
        LogUtils.i("rid:",cateId)
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.setHasFixedSize(true)
        // The footer asks for the next page (refresh false) of the same category.
        rv.initLoadMoreFooter {
            mViewModel.loadArticles(false, cateId)
        }
        rv.adapter = biliArticleClassifyAdapter
        rv.isNestedScrollingEnabled = true
        rv.addItemDecoration(SpaceItemDecoration(AutoSizeUtils.dp2px(AppContext.instance, 23f),AutoSizeUtils.dp2px(AppContext.instance, 0f), true, AutoSizeUtils.dp2px(AppContext.instance, 0f)))
        rv.setScrollListener(object : SyncSwipRecyclerView.ScrollListener {
            override fun onScroll(scrollY: Int, canScroll: Boolean) {
                LogUtils.i("BiliVideoClassifyFragment:","scroll from user $canScroll")
                // Only scroll events reported with canScroll true update the shared sync message.
                if (canScroll) {
                    updateTabScrollY(scrollY)
                }
            }
        })
        //下拉刷新
        swipeRefresh.setOnRefreshListener {
            mViewModel.loadArticles(true, cateId)
        }
        //文章点击
        biliArticleClassifyAdapter.setOnItemClickListener { _, _, position ->
            trackEventWithValue("bili_article_click", txt)
            val articleBean = biliArticleClassifyAdapter.data[position]
            postSyncText(
                articleBean.url
            )
        }
        //加载界面
        loadsir = rv.bindLoadSirWithLoading {
            loadsir.showCallback(LoadingCallback::class.java)
            mViewModel.loadArticles(true, cateId)
        }

    }

    /**
     * set layout
     */
    override fun layoutId(): Int {
        return R.layout.fragment_bili_classify_article
    }

    /**
     * load data
     */
    override fun lazyLoadData() {
        // Requests the first page and relies on cateId having already been set by initView.
        mViewModel.loadArticles(true,cateId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
