/*
 * Parcelable item record holding an id, text, counts, times and media links, with every field
 * defaulting to zero or an empty string.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so the lint warning about a missing one is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class NeteaseMusicBean(
    var id: Long = 0,
    var desc: String = "",
    var duration: Int = 0,
    var author: String="",
    var author_avatar: String = "",
    var comment_count: Int = 0,
    var create_time: Long = 0,
    var pic: String = "",
    var url: String = "",
    var video_src: String = "",
    var cover: String = "",
    var origin_cover: String = "",
) : BaseBean(), Parcelable
