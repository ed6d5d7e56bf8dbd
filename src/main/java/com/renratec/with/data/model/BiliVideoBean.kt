package com.renratec.with.data.model

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class BiliVideoBean(
    var play: Int = 0,// 视频播放量
    var pic: String = "", // 视频封面
    var coins: Long = 0,// 投币数
    var author: String = "",// 创作者
    var bvid: String = "",// bv 号
    var aid: String = "",// aid 号
    var duration: String = "",// 时长
    var title: String = "",// 标题
    var video_review: Long = 0,// 弹幕数
    var url: String = "",// 播放地址

) : BaseBean() {


}
