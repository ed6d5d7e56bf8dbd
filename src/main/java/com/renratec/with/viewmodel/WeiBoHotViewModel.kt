/*
 * Pages through the Weibo hot list and holds the search box's bound text and focus. loadData keeps
 * a next-page counter and requests that page. It posts one NetworkResult per answer to hotList,
 * with the list and the flags the data computes.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.app.network.result.NetworkResult
import com.renratec.with.data.model.WeiBoHotBean
import com.renratec.with.data.model.WeiBoHotData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData
import me.hgj.jetpackmvvm.callback.livedata.StringLiveData
import me.hgj.jetpackmvvm.ext.request

/**
 * The Weibo hot list, page by page, and the search box state bound by fragment_weibo.
 */
class WeiBoHotViewModel : BaseViewModel() {

    /** The next page to request; pages count from 1. */
    private var page = 1

    val hotList: MutableLiveData<NetworkResult<WeiBoHotBean>> = MutableLiveData()

    /** The search text, two-way bound to the search box. */
    val title = StringLiveData()

    /** True while the search box has focus; the clear button shows while this holds and there is text. */
    val clearVisible = BooleanLiveData()

    /**
     * A refresh asks for page 1 and replaces the list; otherwise the next page is appended.
     */
    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        // Captured so that the success handler advances from the page asked for. A failure leaves
        // page as it was, so the next load retries that page.
        val requested = page
        request({ HttpRequestManger.instance.getWeiBoData(requested.toString())!! }, {
            val data = it ?: WeiBoHotData()
            // Worked through: loading more after page 1 requests 2, sets page to 3 here, and
            // hasMore receives 3.
            page = requested + 1
            // Null entries are dropped, so listData holds only non-null items, while isEmpty still
            // comes from the data as received.
            hotList.value = NetworkResult(
                isSuccess = true,
                isRefresh = data.isRefresh(requested),
                isEmpty = data.isEmpty(),
                hasMore = data.hasMore(page),
                listData = ArrayList(data.list.filterNotNull())
            )
        }, {
            // The error keeps the caller's refresh flag, so the observer knows which kind of load
            // failed.
            hotList.value = NetworkResult(isSuccess = false, errorMessage = it.errorMsg, isRefresh = isRefresh)
        })
    }
}
