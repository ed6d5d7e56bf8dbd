/*
 * Holds one video's details and cover fields as a Parcelable data class whose defaults allow
 * building it with no arguments.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so lint's missing-creator warning is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class TikTokVideoBean(
    /** 唯一标识符 */
    var id: Long = 0,

    var desc: String = "",
    var duration: Int = 0,
    /** 视频所属作者 */
    var author: String = "",

    var author_avatar: String = "",
    var comment_count: Int = 0,
    var create_time: Long = 0,
    var pic: String = "",

    var url: String = "",
    var video_src: String = "",

    // 视频封面显示
    var cover: String = "",
    var origin_cover: String = "",
    var width: Int = 0,
    var height: Int = 0
) : BaseBean()
