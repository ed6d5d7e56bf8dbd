/*
 * Holds one article's author, category, image, timing and counter fields as a mutable data class
 * that Android can pass between components as a Parcelable.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class BiliArticleBean(
    var author_name: String = "",
    var publish_time: String = "",
    var category_name: String = "",
    var like: Long = 0,
    var origin_image_url: String = "",
    var image_url: String = "",
    var summary: String = "",
    var share: Long = 0,
    var categoryId: Int = 0,
    var view: Long = 0,
    var id: Long = 0,
    var author_avatar: String = "",
    var author_mid: Long = 0,
    var ctime: Long = 0,
    var title: String = "",
    var coin: Long = 0,
    var reply: Long = 0,
    var url: String = "0L"
) : BaseBean(), Parcelable
