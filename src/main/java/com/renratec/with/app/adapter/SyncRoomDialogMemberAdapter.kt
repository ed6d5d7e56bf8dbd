/*
 * Shows member avatars for a sync-room dialog, loading each avatar URL through ImageLoader with
 * ic_sync_dialog_member as the placeholder.
 */
package com.renratec.with.app.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.renratec.with.app.helper.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.R
import com.renratec.with.data.model.UserInfoData

class SyncRoomDialogMemberAdapter(data: ArrayList<UserInfoData>) :
    BaseQuickAdapter<UserInfoData, BaseViewHolder>(R.layout.sync_room_dialog_member_item, data) {
    override fun convert(holder: BaseViewHolder, item: UserInfoData) {
        if (!TextUtils.isEmpty(item.avatar)) {
            ImageLoader.load(
                context,
                item.avatar,
                holder.getView<ImageView>(R.id.iv_avatar),
                R.drawable.ic_sync_dialog_member
            )
        } else {
            // Members without an avatar get the same placeholder drawable, so a recycled row never
            // keeps an earlier member's picture.
            holder.getView<ImageView>(R.id.iv_avatar).setImageResource(R.drawable.ic_sync_dialog_member)
        }
    }
}
