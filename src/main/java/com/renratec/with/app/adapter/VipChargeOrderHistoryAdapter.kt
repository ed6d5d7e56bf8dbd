/*
 * Binds each VipChargeHistoryBean to a purchase record row: order number, plan duration and title,
 * pay time and paid price, most of it read from the nested goodsInfo. The duration text sits on a
 * gradient badge whose colours come from goodsInfo.backColorIndex. LoadMoreModule is mixed in so
 * the list host can page in older records.
 */
package com.renratec.with.app.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.R
import com.renratec.with.data.model.VipChargeHistoryBean

import me.jessyan.autosize.utils.AutoSizeUtils

class VipChargeOrderHistoryAdapter(data: MutableList<VipChargeHistoryBean>) : BaseQuickAdapter<VipChargeHistoryBean, BaseViewHolder>(R.layout.item_vip_charge_history, data),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: VipChargeHistoryBean) {
        holder.getView<TextView>(R.id.tv_order_no).text = "订单号（${item.officialID}）"
        // goodsInfo must be non-null for every row. The !! here throws for a record without it,
        // after the order number is set but before any later field.
        holder.getView<TextView>(R.id.tv_duration).text = item.goodsInfo!!.durationContent
        holder.getView<TextView>(R.id.tv_title).text = item.goodsInfo!!.title
        // createTime is read as epoch milliseconds and shown as year.month.day hour:minute on a
        // 24-hour clock.
        holder.getView<TextView>(R.id.tv_pay_time).text = TimeUtils.millis2String(item.createTime, "yyyy.MM.dd HH:mm")
        // Joins a full-width yen sign directly to currentPrice's string form.
        holder.getView<TextView>(R.id.tv_price).text =
            "￥" + item.goodsInfo!!.currentPrice
        // The badge is the duration text itself, so the gradient sits behind tv_duration.
        val tvDiscount =   holder.getView<TextView>(R.id.tv_duration)
        // Uses the same colour pairs as VipChargeOrderAdapter, but each is a single top-left to
        // bottom-right gradient with a 9dp radius. Indices outside 0 to 3 get the layout's plain
        // background back, so a reused row does not keep the previous item's gradient.
        when (item.goodsInfo!!.backColorIndex) {
            0 -> {

                val gradientDrawable2 = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(Color.parseColor("#0B9BF5"), Color.parseColor("#5DD6FF"))
                )
                // Uses a 9dp radius, smaller than the 13dp used on the plan cards.
                gradientDrawable2.cornerRadius = AutoSizeUtils.dp2px(context, 9f).toFloat()
                tvDiscount.background = gradientDrawable2
            }
            1 -> {
                val gradientDrawable2 = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(Color.parseColor("#17CCD9"), Color.parseColor("#56F6D8"))
                )
                gradientDrawable2.cornerRadius = AutoSizeUtils.dp2px(context, 9f).toFloat()
                tvDiscount.background = gradientDrawable2
            }
            2 -> {

                val gradientDrawable2 = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(Color.parseColor("#FFA44D"), Color.parseColor("#FFD823"))
                )
                gradientDrawable2.cornerRadius = AutoSizeUtils.dp2px(context, 9f).toFloat()
                tvDiscount.background = gradientDrawable2
            }
            3 -> {
                val gradientDrawable2 = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(Color.parseColor("#FC5278"), Color.parseColor("#FF8199"))
                )
                gradientDrawable2.cornerRadius = AutoSizeUtils.dp2px(context, 9f).toFloat()
                tvDiscount.background = gradientDrawable2
            }
            else -> tvDiscount.setBackgroundResource(R.color.primary)
        }
    }
}
