/*
 * Parcelable page of NeteaseMusicBean items with paging totals, whose helpers compare a
 * caller-supplied page number against pageCount and check whether the list is empty.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class NeteaseMusicData(
    var total: Int = 0,
    var pageCount: Int = 0,
    var length: Int = 0,
    var list: MutableList<NeteaseMusicBean> = mutableListOf(),
) : BaseBean(), Parcelable {
    /**
     * 是否有加载更多
     */
    fun hasMore(currentPage: Int): Boolean {
        // Inclusive: with pageCount 3, pages 1 to 3 return true and page 4 returns false.
        return pageCount >= currentPage
    }

    /**
     * 是否刷新
     */
    fun isRefresh(currentPage: Int): Boolean {
        return currentPage == 1
    }

    /**
     * 老哥没数据
     */
    fun isEmpty(): Boolean {
        return list.size == 0
    }
}
