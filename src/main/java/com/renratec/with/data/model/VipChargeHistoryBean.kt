/*
 * Holds one charge order record, with its status, creation time and nested goods details, and
 * implements Parcelable through @Parcelize.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class VipChargeHistoryBean(
    var orderNo: String = "",
    var uid: String = "",
    var status: Int = 0,
    var createTime: Long = 0,
    var officialID: String = "",
    var payType: String = "",
    var goodsInfo: VipOrderBean? = null,
) : Parcelable, BaseBean()
