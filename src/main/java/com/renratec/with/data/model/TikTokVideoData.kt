/*
 * Holds one page of videos with paging counts and answers, from a page number, whether to load
 * more or refresh.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class TikTokVideoData(
    var total: Int = 0,
    var pageCount: Int = 0,
    var length: Int = 0,
    var list: List<TikTokVideoBean> = mutableListOf()
) : BaseBean() {
    /** 判断当前页码是否有下一页数据 */
    fun hasMore(currentPage: Int): Boolean {
        // With pageCount 3, page 3 gives true and page 4 gives false.
        return pageCount >= currentPage
    }

    fun isEmpty(): Boolean {
        return list.isEmpty()
    }

    /** 判断当前页码是否为新一轮刷新 */
    fun isRefresh(currentPage: Int): Boolean {
        return currentPage == 1
    }
}
