/*
 * Each overload builds a single Glide request; the Fragment overload ties the request to that
 * fragment's lifecycle.
 */
package com.renratec.with.app.helper

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads images (a URL or a local path) into image views through Glide. A null context loads nothing.
 */
object ImageLoader {

    fun load(context: Context?, url: String?, imageView: ImageView) {
        context ?: return
        Glide.with(context).load(url).into(imageView)
    }

    fun load(fragment: Fragment, url: String?, imageView: ImageView) {
        Glide.with(fragment).load(url).into(imageView)
    }

    /** Shows [errorRes] while loading and when the load fails. */
    fun load(context: Context?, url: String?, imageView: ImageView, @DrawableRes errorRes: Int) {
        context ?: return
        // A null url also ends on errorRes, since Glide treats a null model as a failed load.
        Glide.with(context).load(url).placeholder(errorRes).error(errorRes).into(imageView)
    }

    /** As the load with [errorRes], cropped to fill the view with corners of [radius] pixels. */
    fun loadRounded(context: Context?, url: String?, imageView: ImageView, radius: Int, @DrawableRes errorRes: Int) {
        context ?: return
        // CenterCrop runs first, so the rounding cuts the corners of the cropped image that fills
        // the view; the other order would round corners that the crop then trims away.
        Glide.with(context).load(url).transform(CenterCrop(), RoundedCorners(radius))
            .placeholder(errorRes).error(errorRes).into(imageView)
    }
}
