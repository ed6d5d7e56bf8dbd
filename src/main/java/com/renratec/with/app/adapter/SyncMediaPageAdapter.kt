/*
 * Grid of LocalMedia thumbnails. Each one is loaded by ImageLoader from the path getMediaPath
 * resolves, with ic_avatar as the placeholder.
 */
package com.renratec.with.app.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.renratec.with.app.helper.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.renratec.with.R
import com.renratec.with.app.ext.MediaPathUtils.getMediaPath

class SyncMediaPageAdapter(data: ArrayList<LocalMedia>) :
    BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_sync_media_grid, data) {
    override fun convert(holder: BaseViewHolder, media: LocalMedia) {
        val path: String = getMediaPath(media)

        // An empty path skips loading, so the cell keeps whatever image its view last showed.
        if (!TextUtils.isEmpty(path)) {
            ImageLoader.load(
                context,
                path,
                holder.getView<ImageView>(R.id.iv_media),
                R.drawable.ic_avatar
            )
        }
    }
}
