/*
 * Shows a row of member avatars in one of two modes. In stacked mode, items after the first
 * overlap their neighbour and names are hidden; otherwise items sit apart with nicknames shown.
 * isOverlapEnabled holds the mode, and setting it rebinds every row. Each bind applies the mode to
 * the item's start margin and to the nickname's visibility, and tags the row with the member uid.
 */
package com.renratec.with.app.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renratec.with.app.helper.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.R
import com.renratec.with.data.model.UserInfoData
import me.jessyan.autosize.utils.AutoSizeUtils

class SyncVideoMemberAdapter(data: ArrayList<UserInfoData>) :
    BaseQuickAdapter<UserInfoData, BaseViewHolder>(R.layout.item_video_member, data) {
    /**
     * Backing field for isOverlapEnabled; the adapter starts in stacked mode.
     */
    private var overlapEnabled = true
    override fun convert(holder: BaseViewHolder, item: UserInfoData) {
        val itemView = holder.itemView
        itemView.tag = item.uid
        if (!TextUtils.isEmpty(item.avatar)) {
            ImageLoader.load(
                context,
                item.avatar,
                holder.getView<ImageView>(R.id.iv_avatar),
                R.drawable.ic_avatar
            )
        } else {
            // Resource 0 clears a recycled avatar for members who have none.
            holder.getView<ImageView>(R.id.iv_avatar).setImageResource(0)
        }

        // When overlap is on, every item after the first is pulled 27dp onto the one before it,
        // giving a stacked row. The first item's margin is cleared, as its view may have been
        // bound at a later position before.
        if (holder.getAdapterPosition() > 0) {
            val itemView = holder.itemView
            // Expects the parent to supply MarginLayoutParams. The new margin takes effect on the
            // next layout pass.
            val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginStart =
                if (isOverlapEnabled) AutoSizeUtils.dp2px(context, -27f) else 0
        } else {
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 0
        }

        holder.setText(R.id.tv_nickname, item.nickname)
        // The nickname is GONE in stacked mode and VISIBLE otherwise, the inverse of the overlap
        // flag.
        holder.getView<TextView>(R.id.tv_nickname)
            .setVisibility(if (isOverlapEnabled) View.GONE else View.VISIBLE)
    }

    /**
     * The setter calls notifyDataSetChanged, so margins and nickname visibility are recomputed for
     * every bound row.
     */
    var isOverlapEnabled: Boolean
        get() = this.overlapEnabled
        set(enabled) {
            this.overlapEnabled = enabled
            notifyDataSetChanged()
        }
}
