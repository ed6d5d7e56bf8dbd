package com.renratec.with.data.model

import android.annotation.SuppressLint
import android.os.Parcel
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

    /**
     * Order and types are fixed: Int, String, Long, five Strings, Long, String. Whatever reads
     * this parcel must read in exactly that sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(play)
        parcel.writeString(pic)
        parcel.writeLong(coins)
        parcel.writeString(author)
        parcel.writeString(bvid)
        parcel.writeString(aid)
        parcel.writeString(duration)
        parcel.writeString(title)
        parcel.writeLong(video_review)
        parcel.writeString(url)
    }

}
