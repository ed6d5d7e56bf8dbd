package com.renratec.with.data.model

import android.annotation.SuppressLint
import android.os.Parcel
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class BiliVideoClassifyData(
    var length: Int = 0,
    var categories: MutableList<BiliVideoClassifyBean> = arrayListOf()
) : BaseBean() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(length)
        // The count precedes the categories so a reader knows how many follow.
        parcel.writeInt(categories.size)
        categories.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

}
