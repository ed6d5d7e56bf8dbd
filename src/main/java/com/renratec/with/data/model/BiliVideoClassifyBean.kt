/*
 * Pairs a numeric rid with a text label, defaulting to zero and empty.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class BiliVideoClassifyBean(
    var rid: Int = 0, // 分区 id
    var txt: String = ""
) : BaseBean() {


}
