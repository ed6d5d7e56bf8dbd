/*
 * Shows one music category as a horizontally scrolling, paged list with loading, empty and error
 * pages. initView reads the category id and name from the arguments. It also points the
 * RecyclerView's load-more at the view model as a next-page request and wraps the root in LoadSir,
 * whose retry refetches the first page. lazyLoadData requests the first page, and createObserver
 * turns each page result into either a replaced or appended list or the matching status page.
 * cateId is lateinit and is passed to every request, so no load may start before initView has
 * assigned it.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.kingja.loadsir.core.LoadService
import com.renratec.with.R
import com.renratec.with.app.adapter.NeteaseMusicClassifyAdapter
import com.renratec.with.app.adapter.SpaceItemDecoration
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.ext.bindLoadSirWithLoading
import com.renratec.with.app.ext.setErrorMessage
import com.renratec.with.app.widget.custom.DefineLoadMoreView
import com.renratec.with.app.widget.loadCallBack.EmptyCallback
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback
import com.renratec.with.databinding.FragmentNeteaseMusicClassifyBinding
import com.renratec.with.viewmodel.NeteaseMusicDetailViewModel
import com.renratec.with.viewmodel.SyncWebViewModel
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.fragment_netease_music_classify.*
import me.jessyan.autosize.utils.AutoSizeUtils

class NeteaseMusicChildClassifyFragment : BaseFragment<NeteaseMusicDetailViewModel, FragmentNeteaseMusicClassifyBinding>() {
    private lateinit var loadsir: LoadService<Any>

    /**
     * Looked up lazily because requireActivity() throws before the fragment is attached. It is
     * scoped to the activity, so the room's sync messages reach this instance.
     */
    private val syncWebViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(SyncWebViewModel::class.java)
    }

    /**
     * Set only in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var cateId: String
    private lateinit var cateName: String

    private val neteaseMusicClassifyAdapter: NeteaseMusicClassifyAdapter by lazy { NeteaseMusicClassifyAdapter(arrayListOf()) }

    override fun layoutId(): Int {
        return R.layout.fragment_netease_music_classify
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The !! makes a missing argument fail at once with a NullPointerException;
        // NeteaseMusicClassifyFragment supplies both "cid" and "cidName" when it builds this page.
        cateId = arguments?.getString("cid")!!
        cateName = arguments?.getString("cidName")!!
        tv_classify.text = cateName
        rv.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            // Passing false marks a next-page request, so its result reaches the append branch in
            // createObserver instead of replacing the list.
            val loadMoreListener = SwipeRecyclerView.LoadMoreListener {
                mViewModel.loadMusicData(false, cateId)
            }
            // The footer's own listener first switches the footer to its loading state, then runs
            // the same request as scroll-triggered load-more.
            val myLoadMoreView = DefineLoadMoreView(AppContext.instance)
            myLoadMoreView.setmLoadMoreListener(SwipeRecyclerView.LoadMoreListener {
                myLoadMoreView.onLoading()
                loadMoreListener.onLoadMore()
            })
            setLoadMoreListener(loadMoreListener)
            adapter = neteaseMusicClassifyAdapter
            isNestedScrollingEnabled = true

            // Spacing values are given in dp and converted to pixels for the current screen with
            // AutoSizeUtils.
            addItemDecoration(
                SpaceItemDecoration(
                    AutoSizeUtils.dp2px(AppContext.instance, 12f),
                    0,
                    true,
                    AutoSizeUtils.dp2px(AppContext.instance, 24f)
                )
            )
        }
        neteaseMusicClassifyAdapter.setOnItemClickListener { _, _, position ->
            onPageRequested(position, cateId)
        }
        // The retry callback runs only after loadsir has been assigned, so it can show the loading
        // page again and refetch page one with isRefresh true.
        loadsir = root.bindLoadSirWithLoading {
            loadsir.showCallback(LoadingCallback::class.java)
            mViewModel.loadMusicData(true, cateId)
        }
    }

    // Item clicks are currently ignored.
    private fun onPageRequested(position: Int, categoryId: String) {

    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.musicResult.observe(viewLifecycleOwner) {
            // Called for every result, failed ones included, so the footer always leaves its
            // loading state and knows whether more pages exist.
            rv.loadMoreFinish(it.isEmpty, it.hasMore)
            if (it.isSuccess) {
                // An empty first page shows the empty page and clears any rows left from an
                // earlier load.
                if (it.isFirstEmpty) {
                    loadsir.showCallback(EmptyCallback::class.java)
                    neteaseMusicClassifyAdapter.setList(arrayListOf())
                } else if (it.isRefresh) {
                    loadsir.showSuccess()
                    neteaseMusicClassifyAdapter.setList(it.listData)
                } else {
                    loadsir.showSuccess()
                    neteaseMusicClassifyAdapter.addData(it.listData)
                }
            } else {
                // A failed refresh covers the list with the error page and its message, while a
                // failed next page reports only in the footer and keeps the rows already loaded.
                if (it.isRefresh) {
                    loadsir.setErrorMessage(it.errorMessage)
                    loadsir.showCallback(ErrorCallback::class.java)
                } else {
                    rv.loadMoreError(0, it.errorMessage)
                }
            }
        }
    }

    /**
     * Requests the first page, with isRefresh true.
     */
    override fun lazyLoadData() {
        mViewModel.loadMusicData(true, cateId)
    }
}
