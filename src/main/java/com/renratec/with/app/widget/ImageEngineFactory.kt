/*
 * Gives PictureSelector one shared ImageEngine. Every load method, for full images, folder covers
 * and grid cells alike, calls ImageLoader.load with the same context, url and view.
 */
package com.renratec.with.app.widget

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.renratec.with.app.helper.ImageLoader

/** PictureSelector's image engine, loading through the app's [ImageLoader]. */
object ImageEngineFactory {

    /**
     * Every call returns the same object, so the engine holds no per-picker state.
     */
    fun createImageEngine(): ImageEngine = GlideImageEngine

    private object GlideImageEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) =
            ImageLoader.load(context, url, imageView)

        override fun loadImage(
            context: Context, url: String, imageView: ImageView,
            longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
        ) = ImageLoader.load(context, url, imageView)

        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) =
            ImageLoader.load(context, url, imageView)

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) =
            ImageLoader.load(context, url, imageView)
    }
}
