/*
 * Wraps the category list with a separate length count; an empty list is the default.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class TikTokVideoClassifyData(
    var length: Int = 0,
    var categories: List<TikTokVideoClassifyBean> = mutableListOf()
) : BaseBean()
