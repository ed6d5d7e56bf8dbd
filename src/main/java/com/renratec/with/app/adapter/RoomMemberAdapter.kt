/*
 * Shows room members as avatars and puts a crown on the first row. It can also pad the list with
 * empty UserInfoData entries up to a minimum count.
 */
package com.renratec.with.app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.renratec.with.app.helper.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.R
import com.renratec.with.data.model.UserInfoData

class RoomMemberAdapter(data: ArrayList<UserInfoData>) :
    BaseQuickAdapter<UserInfoData, BaseViewHolder>(R.layout.item_room_member_list, data) {
    override fun convert(holder: BaseViewHolder, item: UserInfoData) {
        val itemView = holder.itemView
        itemView.tag = item.uid
        if (!TextUtils.isEmpty(item.avatar)) {
            ImageLoader.load(context, item.avatar, holder.getView(R.id.iv_avatar), R.drawable.ic_avatar)
        } else {
            // Resource 0 clears any avatar left on a recycled row, so padded blank members show no
            // image.
            holder.getView<ImageView>(R.id.iv_avatar).setImageResource(0)
        }

        val adapterPosition = holder.adapterPosition


        val iv_crown_left = holder.getView<ImageView>(R.id.iv_crown_left)
        // The crown appears only at adapter position 0. GONE elsewhere undoes it on recycled
        // views.
        if (adapterPosition == 0) {
            iv_crown_left.setVisibility(View.VISIBLE)
        } else {
            iv_crown_left.setVisibility(View.GONE)
        }
    }

    /**
     * Copies list, which must be non-null or the !! throws, then appends blank entries until the
     * size reaches minimumCount. For example, 2 members with minimumCount 5 gives 5 rows, while 7
     * members with 5 gives 7. The result replaces the adapter data.
     */
    fun setPaddedMembers(
        list: List<UserInfoData>?,
        minimumCount: Int
    ) {
        val displayList = ArrayList<UserInfoData>()
        displayList.addAll(list!!)
        for (i in 0 until minimumCount) {
            if (i >= displayList.size) {
                displayList.add(UserInfoData())
            }
        }
        super.setList(displayList)
    }
}
