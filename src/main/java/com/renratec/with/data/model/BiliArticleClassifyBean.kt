/*
 * Pairs a numeric category id with its text label, passable as a Parcelable.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class BiliArticleClassifyBean(var cid: Int = 0, var txt: String = ""): BaseBean(), Parcelable
