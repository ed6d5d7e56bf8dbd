/*
 * Binds each WeiBoHotBean to a hot-list row showing its title, rank number and search count, and
 * colours the rank badge by position. Ranks come from the row's adapter position, not from the
 * bean, so the order of the data list is the ranking.
 */
package com.renratec.with.app.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.allen.library.SuperTextView
import com.allen.library.shape.ShapeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.R
import com.renratec.with.data.model.WeiBoHotBean

class WeiBoHotAdapter(data: MutableList<WeiBoHotBean>) : BaseQuickAdapter<WeiBoHotBean, BaseViewHolder>(R.layout.item_weibo_hot, data) {
    override fun convert(holder: BaseViewHolder, item: WeiBoHotBean) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        // The position is zero-based, so the first row shows 1.
        holder.getView<ShapeTextView>(R.id.tv_rank).text =
            (holder.adapterPosition + 1).toString()
        holder.getView<SuperTextView>(R.id.tv_count).leftTextView
            .text = item.searchCount.toString()
        // The first three ranks get their own badge colour
        when (holder.adapterPosition) {
            0 -> {
                val view = holder.getView<ShapeTextView>(R.id.tv_rank)
                // shapeBuilder may be null, and the ?. chain then skips recolouring. into(view)
                // applies the rebuilt shape to the badge.
                view.shapeBuilder
                    ?.setShapeSolidColor(ContextCompat.getColor(context, R.color.hot_rank_1))?.into(view)
            }
            1 -> {
                val view = holder.getView<ShapeTextView>(R.id.tv_rank)
                view.shapeBuilder
                    ?.setShapeSolidColor(ContextCompat.getColor(context, R.color.hot_rank_2))?.into(view)
            }
            2 -> {
                val view = holder.getView<ShapeTextView>(R.id.tv_rank)
                view.shapeBuilder
                    ?.setShapeSolidColor(ContextCompat.getColor(context, R.color.hot_rank_3))?.into(view)
            }
            else -> {
                // Every other rank gets the shared colour, so a reused holder does not keep a
                // top-three colour.
                val view = holder.getView<ShapeTextView>(R.id.tv_rank)
                view.shapeBuilder
                    ?.setShapeSolidColor(ContextCompat.getColor(context, R.color.hot_rank_other))?.into(view)
            }
        }
    }
}
