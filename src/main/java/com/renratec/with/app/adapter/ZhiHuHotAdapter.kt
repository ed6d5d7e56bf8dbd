/*
 * Binds each ZhiHuHotBean to a hot-list row with title, summary and metric text, and hides the
 * summary line when there is none.
 */
package com.renratec.with.app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.allen.library.SuperTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.R
import com.renratec.with.data.model.ZhiHuHotBean

class ZhiHuHotAdapter(data: MutableList<ZhiHuHotBean>) : BaseQuickAdapter<ZhiHuHotBean, BaseViewHolder>(R.layout.item_zhihu_hot, data) {
    override fun convert(holder: BaseViewHolder, item: ZhiHuHotBean) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tv_desc).text = item.summary
        holder.getView<SuperTextView>(R.id.tv_count).leftTextView
            .text = item.metric
        // TextUtils.isEmpty treats null and empty alike. Both branches set visibility, so a reused
        // row never keeps the previous item's state.
        if (TextUtils.isEmpty(item.summary)) {
            holder.getView<TextView>(R.id.tv_desc).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.tv_desc).visibility = View.VISIBLE
        }
    }
}
