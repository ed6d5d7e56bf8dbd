package com.renratec.with.data.model

import android.annotation.SuppressLint
import android.os.Parcel
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class BiliVideoClassifyBean(
    var rid: Int = 0, // 分区 id
    var txt: String = ""
) : BaseBean() {
    /**
     * A reader must take rid before txt, matching this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rid)
        parcel.writeString(txt)
    }


}
