package com.renratec.with.data.model

import android.annotation.SuppressLint
import android.os.Parcel
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class BiliArticleData(
    var total: Int = 0,
    var pageCount: Int = 0,
    var length: Int = 0,
    var list: MutableList<BiliArticleBean> = arrayListOf()
) : BaseBean() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeInt(pageCount)
        parcel.writeInt(length)
        // The size goes before the items so a reader knows how many beans follow.
        parcel.writeInt(list.size)
        list.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    /**
     * Inclusive: with pageCount 3, pages 1 to 3 all count as having more.
     */
    fun hasMore(pageIndex: Int): Boolean {
        return pageCount >= pageIndex
    }

    fun isEmpty(): Boolean {
        return list.size == 0
    }

    fun isRefresh(pageIndex: Int): Boolean {
        return pageIndex == 1
    }

}
