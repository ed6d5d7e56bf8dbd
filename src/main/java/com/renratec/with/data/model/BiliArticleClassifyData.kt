/*
 * Wraps a list of categories with a count; this class never keeps length in step with the list's
 * size.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class BiliArticleClassifyData(
    var length: Int = 0,
    var categories: MutableList<BiliArticleClassifyBean> = mutableListOf()
) : BaseBean(), Parcelable
