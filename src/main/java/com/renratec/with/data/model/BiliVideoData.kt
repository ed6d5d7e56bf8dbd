/*
 * Holds one page of video results with total and page counts, and answers paging questions from a
 * page number the caller passes in, where page 1 counts as a refresh.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class BiliVideoData(
    var total: Int = 0,
    var pageCount: Int = 0,
    var length: Int = 0,
    var list: MutableList<BiliVideoBean> = mutableListOf()
) : BaseBean() {

    /**
     * refresh
     */
    fun isRefresh(currentPage: Int): Boolean {
        return currentPage == 1
    }

    /**
     * isEmpty
     */
    fun isEmpty(): Boolean {
        return list.size == 0
    }

    /**
     * has more
     */
    fun hasMore(currentPage: Int): Boolean {
        // With pageCount 3, pages 1 to 3 return true and page 4 returns false.
        if (pageCount >= currentPage) {
            return true
        }
        return false
    }

}
