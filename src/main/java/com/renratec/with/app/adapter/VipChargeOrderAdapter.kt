/*
 * Binds each VipOrderBean to a membership plan card: duration, a current price with a small yen
 * sign and a large amount, the original price struck through, and a discount label. After the text
 * is set, backColorIndex picks one colour pair that tints both the card and the discount label
 * with rounded gradients. LoadMoreModule is mixed in so the list host can page in more plans.
 */
package com.renratec.with.app.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.R
import com.renratec.with.data.model.VipOrderBean

import me.jessyan.autosize.utils.AutoSizeUtils

class VipChargeOrderAdapter(data: MutableList<VipOrderBean>) : BaseQuickAdapter<VipOrderBean, BaseViewHolder>(R.layout.item_vip_charge_order, data),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: VipOrderBean) {
        holder.getView<TextView>(R.id.tv_duration).text = item.durationContent
        // Builds one spannable for the price: the yen sign at 13dp and the amount at 24dp, both
        // converted to pixels by AutoSizeUtils. For a currentPrice of 30 the view shows ¥30 with a
        // smaller sign.
        SpanUtils.with(holder.getView<TextView>(R.id.tv_current_price)).append("¥").setFontSize(AutoSizeUtils.dp2px(context, 13f)).append(item.currentPrice.toString())
            .setFontSize(AutoSizeUtils.dp2px(context, 24f)).create()
        // originPrice is appended as it is, with a strikethrough span marking the price before
        // discount.
        SpanUtils.with(holder.getView<TextView>(R.id.tv_origin_price)).append(item.originPrice).setStrikethrough().create()
        holder.getView<TextView>(R.id.tv_preferential).text = item.content
        val bg =   holder.getView<ConstraintLayout>(R.id.root_card)
        // This is the same view as tv_preferential above, so the gradient sits behind the discount
        // text.
        val tvDiscount =   holder.getView<TextView>(R.id.tv_preferential)
        // Only indices 0 to 3 have a colour pair. Any other value gets the layout's plain
        // backgrounds back, so a reused row does not keep the previous item's gradients.
        when (item.backColorIndex) {
            0 -> {
                // The card gradient runs top-left to bottom-right, while the label uses the same
                // two colours bottom-right to top-left, so the label's colours run against the
                // card's. Each bind builds fresh drawables for both views.
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(Color.parseColor("#0B9BF5"), Color.parseColor("#5DD6FF"))
                )
                // Uses a 13dp radius converted to pixels for the current screen. Card and label
                // use this radius in all four cases.
                gradientDrawable.cornerRadius = AutoSizeUtils.dp2px(context, 13f).toFloat()
                bg.background = gradientDrawable

                val gradientDrawable2 = GradientDrawable(
                    GradientDrawable.Orientation.BR_TL,
                    intArrayOf(Color.parseColor("#0B9BF5"), Color.parseColor("#5DD6FF"))
                )
                gradientDrawable2.cornerRadius = AutoSizeUtils.dp2px(context, 13f).toFloat()
                tvDiscount.background = gradientDrawable2
            }
            // Cases 1 to 3 repeat case 0's steps with their own colour pair.
            1 -> {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(Color.parseColor("#17CCD9"), Color.parseColor("#56F6D8"))
                )
                gradientDrawable.cornerRadius = AutoSizeUtils.dp2px(context, 13f).toFloat()
                bg.background = gradientDrawable

                val gradientDrawable2 = GradientDrawable(
                    GradientDrawable.Orientation.BR_TL,
                    intArrayOf(Color.parseColor("#17CCD9"), Color.parseColor("#56F6D8"))
                )
                gradientDrawable2.cornerRadius = AutoSizeUtils.dp2px(context, 13f).toFloat()
                tvDiscount.background = gradientDrawable2
            }
            2 -> {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(Color.parseColor("#FFA44D"), Color.parseColor("#FFD823"))
                )
                gradientDrawable.cornerRadius = AutoSizeUtils.dp2px(context, 13f).toFloat()
                bg.background = gradientDrawable

                val gradientDrawable2 = GradientDrawable(
                    GradientDrawable.Orientation.BR_TL,
                    intArrayOf(Color.parseColor("#FFA44D"), Color.parseColor("#FFD823"))
                )
                gradientDrawable2.cornerRadius = AutoSizeUtils.dp2px(context, 13f).toFloat()
                tvDiscount.background = gradientDrawable2
            }
            3 -> {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(Color.parseColor("#FC5278"), Color.parseColor("#FF8199"))
                )
                gradientDrawable.cornerRadius = AutoSizeUtils.dp2px(context, 13f).toFloat()
                bg.background = gradientDrawable

                val gradientDrawable2 = GradientDrawable(
                    GradientDrawable.Orientation.BR_TL,
                    intArrayOf(Color.parseColor("#FC5278"), Color.parseColor("#FF8199"))
                )
                gradientDrawable2.cornerRadius = AutoSizeUtils.dp2px(context, 13f).toFloat()
                tvDiscount.background = gradientDrawable2
            }
            else -> {
                // The card falls back to the primary colour resource, and the label loses its
                // background entirely.
                bg.setBackgroundResource(R.color.primary)
                tvDiscount.background = null
            }
        }
    }
}
