/*
 * Mutable holder that pairs a list of TikTOkVideoMultipleEntity items with index, paging and
 * playback fields.
 */
package com.renratec.with.data.model

data class TikTokPreviewDataFeature(
    var index: Int = 0,
    var cid: String = "",
    var pageNo: Int = 0,
    var curIndexPageNo: Int = 0,
    var indexOfPage: Int = 0,
    var playState: Int = 3,
    var list: MutableList<TikTOkVideoMultipleEntity> = arrayListOf()
)
