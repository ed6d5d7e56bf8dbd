/*
 * Renders each RoomSearchBean as a styled sentence that names the item's title and the current
 * keyword. It also shows an icon found by drawable name.
 */
package com.renratec.with.app.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.R
import com.renratec.with.data.model.RoomSearchBean

class RoomSearchTipsAdapter(data: ArrayList<RoomSearchBean>) :
    BaseQuickAdapter<RoomSearchBean, BaseViewHolder>(R.layout.item_room_search_tips, data) {
    /**
     * Shared by every row. setKeyword replaces it and rebinds all rows.
     */
    private var keyword: String = ""

    protected override fun convert(helper: BaseViewHolder, item: RoomSearchBean) {
        val spanUtils = SpanUtils.with(helper.getView<TextView>(R.id.tv_title))
        // SpanUtils colors the most recent append, so the prefix and title keep the default color.
        // The segment after the title and the closing quote get chat_bg_white, and the keyword
        // gets chat_type_time.
        spanUtils.append("在 ")
        spanUtils.append(item.title)
        spanUtils.append(" 搜索\"")
        spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.chat_bg_white))
        spanUtils.append(keyword)
        spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.chat_type_time))
        spanUtils.append("\"")
        spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.chat_bg_white))
        // create() applies the last pending style and sets the built text on the tv_title view
        // passed to with().
        spanUtils.create()

        // getDrawableIdByName resolves item.logo as a drawable resource name.
        helper.getView<ImageView>(R.id.iv_room).setImageResource(ResourceUtils.getDrawableIdByName(item.logo))
    }

    fun setKeyword(content: String) {
        this.keyword = content
        notifyDataSetChanged()
    }
}
