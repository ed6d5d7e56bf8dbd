/*
 * Wraps one page of charge history with paging counts, plus helpers that report an empty page, a
 * first-page refresh and whether pages remain.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class VipChargeHistoryData(
    var total: Int = 0,
    var pageCount: Int = 0,
    var length: Int = 0,
    var list: MutableList<VipChargeHistoryBean> = ArrayList(),
) : Parcelable, BaseBean() {

    fun isEmpty(): Boolean {
        return list.size == 0
    }

    fun isRefresh(currentPage: Int): Boolean {
        return currentPage == 1
    }

    fun hasMore(currentPage: Int): Boolean {
        // With pageCount 3, pages 1 to 3 report more and page 4 does not.
        if (pageCount < currentPage) {
            return false
        } else {
            return true
        }
    }

}
