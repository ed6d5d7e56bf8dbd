/*
 * Holds a mutable BiliVideoClassifyBean list plus a length field that is set separately, not
 * computed from the list.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class BiliVideoClassifyData(
    var length: Int = 0,
    var categories: MutableList<BiliVideoClassifyBean> = arrayListOf()
) : BaseBean() {

}
