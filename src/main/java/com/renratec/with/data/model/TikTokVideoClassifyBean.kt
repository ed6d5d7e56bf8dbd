/*
 * Pairs a category id with its display text, as a Parcelable data class.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class TikTokVideoClassifyBean(
    var cid: Int = 0,
    var txt: String = ""
) : BaseBean()
