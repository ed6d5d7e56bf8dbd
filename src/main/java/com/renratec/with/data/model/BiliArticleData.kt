/*
 * Data class pairing three integer counters, defaulting to zero, with a mutable BiliArticleBean
 * list that starts empty.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class BiliArticleData(
    var total: Int = 0,
    var pageCount: Int = 0,
    var length: Int = 0,
    var list: MutableList<BiliArticleBean> = arrayListOf()
) : BaseBean() {


}
