/*
 * Loads one Bilibili category's articles a page at a time and reports each page through
 * articleResult as a NetworkResult. The caller asks for a refresh or the next page, and the list
 * screen reads isRefresh and hasMore to replace or append rows.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.app.network.result.NetworkResult
import com.renratec.with.data.model.BiliArticleBean
import com.renratec.with.data.model.BiliArticleData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/**
 * The articles of one Bilibili category, page by page.
 */
class BiliArticleClassifyViewModel : BaseViewModel() {

    /** The next page to request; pages count from 1. */
    private var page = 1

    val articleResult: MutableLiveData<NetworkResult<BiliArticleBean>> = MutableLiveData()

    /**
     * A refresh asks for page 1 and replaces the list; otherwise the next page is appended. More
     * pages follow while the next page number does not exceed pageCount, as for the other lists.
     */
    fun loadArticles(isRefresh: Boolean, cid: String) {
        if (isRefresh) {
            page = 1
        }
        // The page number is fixed before the request starts, so the success block uses the number
        // that was actually asked for.
        val requested = page
        request({ HttpRequestManger.instance.getBliArticleDataFromClassify(cid, requested.toString())!! }, {
            val data = it ?: BiliArticleData()
            // The page counter moves on only after a success. A failed load leaves it alone, so
            // the next call asks for the same page again.
            page = requested + 1
            // With requested 3 and pageCount 3, page becomes 4 and 3 >= 4 is false, so hasMore is
            // false. isRefresh follows the page number, not the argument, so any load of page 1
            // replaces the list.
            articleResult.value = NetworkResult(
                isSuccess = true,
                isRefresh = requested == 1,
                isEmpty = data.list.isEmpty(),
                hasMore = data.pageCount >= page,
                listData = ArrayList(data.list)
            )
        }, {
            // On failure isRefresh echoes the caller's flag, because no page number was confirmed.
            articleResult.value = NetworkResult(isSuccess = false, errorMessage = it.errorMsg, isRefresh = isRefresh)
        })
    }
}
