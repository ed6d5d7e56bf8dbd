/*
 * Binds a list of LocalMedia into full-page preview items. Long images go to a subsampling view
 * loaded by URI, and all others go to a zoomable PhotoView loaded through one of two image
 * loaders. From position 60 onward, for a non-VIP user when shareMaster is false, the item
 * switches to ImageLoader and shows a VIP tips overlay whose button opens the VIP charge screen.
 * Taps on either image view or on the overlay post the album-preview close event. Holders are
 * recycled, so each bind resets both image views, the zoom and the overlay.
 */
package com.renratec.with.app.adapter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.renratec.with.app.helper.ImageLoader
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.photoview.PhotoView
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.renratec.with.R
import com.renratec.with.app.ext.MediaPathUtils.getMediaPath
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.helper.UserInfoManager
import com.renratec.with.ui.activity.VipChargeActivity
import java.io.File

/**
 * cxt must be an Activity, because the overlay button casts it to one when tapped. photos is read
 * by index at bind time, so changes to it must be followed by a notify call.
 */
class PreviewPhotosAdapter(
    private val cxt: Context,
    private val shareMaster: Boolean,
    private val photos: MutableList<LocalMedia>
) :
    RecyclerView.Adapter<PreviewPhotosAdapter.PreviewPhotosViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(cxt)

    class PreviewPhotosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Nullable, and every use goes through a safe call, so a layout without this id simply
        // shows nothing for long images.
        val longImageView: SubsamplingScaleImageView? = itemView.findViewById(R.id.longImageView)
        val photoView: PhotoView = itemView.findViewById(R.id.iv_photo_view)
        val vipTipsLayout: FrameLayout = itemView.findViewById(R.id.fl_vip_tips)
        val positiveButton: TextView = itemView.findViewById(R.id.tv_positive_btn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewPhotosViewHolder {
        val view = inflater.inflate(R.layout.item_preview_photos_grid, parent, false)
        return PreviewPhotosViewHolder(view)
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    /**
     * Chooses the loader: ImageLoader when useImageLoader is true, otherwise the picture library's
     * global image engine held in PictureSelectionConfig.
     */
    private fun loadPhoto(
        useImageLoader: Boolean,
        context: Context,
        path: String,
        imageView: ImageView
    ) {
        if (useImageLoader) {
            ImageLoader.load(context, path, imageView)
        } else {
            PictureSelectionConfig.imageEngine.loadImage(context, path, imageView)
        }
    }

    override fun onBindViewHolder(holder: PreviewPhotosViewHolder, position: Int) {
        val media = photos[position]
        val path: String = getMediaPath(media)
        val longImageView = holder.longImageView
        val photoView = holder.photoView

        // Both views are hidden first because a recycled holder may still show whichever view its
        // previous item used.
        longImageView?.isVisible = false
        photoView.isVisible = false

        if (media.isLongImage) {
            longImageView?.isVisible = true
            // Content-scheme paths are parsed as URIs as they stand; any other path is wrapped as
            // a file URI.
            val uri = if (PictureMimeType.isContent(path)) Uri.parse(path) else Uri.fromFile(
                File(
                    path
                )
            )
            longImageView?.setImage(ImageSource.uri(uri))
        } else {
            photoView.isVisible = true

            var useImageLoader = false
            // Same gate as the overlay below. For a non-VIP viewer with shareMaster false,
            // position 60 uses ImageLoader and position 59 uses the library engine.
            if (position >= 60 && !UserInfoManager.instance.isVip() && !shareMaster) {
                useImageLoader = true
            }
            loadPhoto(useImageLoader, photoView.context, path, photoView)
        }
        // Resets zoom so a recycled PhotoView does not keep the previous item's scale.
        photoView.scale = 1.0f
        photoView.setOnClickListener(PreviewCloseClickListener)
        longImageView?.setOnClickListener(PreviewOverlayClickListener)

        holder.vipTipsLayout.setOnClickListener(VipTipsCloseClickListener)
        // A new listener is created on each bind and captures cxt. The cast throws
        // ClassCastException if the adapter was built with a non-Activity context.
        holder.positiveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                VipChargeActivity.start(cxt as Activity)
                trackEvent("sync_album_start_share_album_click")
            }
        })

        // The overlay is shown only at index 60 or higher when the user is not VIP and shareMaster
        // is false. The else branch hides it again on recycled holders.
        if (position >= 60 && !UserInfoManager.instance.isVip() && !shareMaster) {
            holder.vipTipsLayout.isVisible = true
        } else {
            holder.vipTipsLayout.isVisible = false
        }
    }
}
