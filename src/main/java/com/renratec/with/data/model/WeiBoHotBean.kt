/*
 * One hot-list entry with link, title and search count, made parcelable by Parcelize.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class WeiBoHotBean(var url: String = "", var title: String = "", var searchCount:Long=0) : BaseBean()
