/*
 * Lists media folders one row each, showing the folder name followed by its imageNum in
 * parentheses, as in "Camera (42)".
 */
package com.renratec.with.app.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMediaFolder
import com.renratec.with.R

class SyncMediaFolderAdapter(data: ArrayList<LocalMediaFolder>) :
    BaseQuickAdapter<LocalMediaFolder, BaseViewHolder>(R.layout.item_sync_media_folder, data) {
    override fun convert(holder: BaseViewHolder, item: LocalMediaFolder) {
        holder.getView<TextView>(R.id.tv_title).text = item.name + " (" + item.imageNum + ")"
    }
}
