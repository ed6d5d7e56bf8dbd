/*
 * Binds one LocalMedia per page of an album preview and picks a viewer by the item's long-image
 * flag. Long images go to a SubsamplingScaleImageView that is given a Uri. Other images go to a
 * PhotoView and load through the picture selector's global image engine. Tapping either viewer
 * posts true on the "sync_album_preview_page_close" event bus channel, where listeners can close
 * the page.
 */
package com.renratec.with.app.adapter

import android.net.Uri
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.photoview.PhotoView
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.renratec.with.R
import com.renratec.with.app.ext.MediaPathUtils
import java.io.File

class AlbumPreviewAdapter protected constructor() :
    BaseQuickAdapter<LocalMedia, BaseViewHolder>(0, null) {

    override fun convert(
        holder: BaseViewHolder,
        item:LocalMedia
    ) {
        val path = MediaPathUtils.getMediaPath(item)
        val longImg = holder.getView<SubsamplingScaleImageView>(R.id.longImage)
        val image = holder.getView<PhotoView>(R.id.image)
        // Holders are recycled, so both viewers are hidden first and only the one for this item is
        // shown again.
        longImg.setVisibility(View.GONE)
        image.setVisibility(View.GONE)
        if (item.isLongImage) {
            longImg.setVisibility(View.VISIBLE)
            // A path with the content scheme is parsed as a content Uri, and any other string is
            // wrapped as a file Uri.
            longImg.setImage(
                ImageSource.uri(
                    if (PictureMimeType.isContent(path)) Uri.parse(
                        path
                    ) else Uri.fromFile(File(path))
                )
            )
        } else {
            image.setVisibility(View.VISIBLE)
            PictureSelectionConfig.imageEngine.loadImage(image.getContext(), path, image)
        }
        // Resets any zoom that a recycled PhotoView may still carry from an earlier item.
        image.setScale(1f)
        image.setOnClickListener(View.OnClickListener { LiveEventBus.get<Any>("sync_album_preview_page_close").post(true) })
        longImg.setOnClickListener(View.OnClickListener { LiveEventBus.get<Any>("sync_album_preview_page_close").post(true) })
    }
}
