package com.renratec.with.app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.allen.library.SuperTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.data.model.ZhiHuHotBean

/**
 * Hot list rows with a title, an optional summary and a metric text.
 */
class ZhiHuHotAdapter(data: MutableList<ZhiHuHotBean>) : BaseQuickAdapter<ZhiHuHotBean, BaseViewHolder>(2131493232, data) {
    override fun convert(holder: BaseViewHolder, item: ZhiHuHotBean) {
        holder.getView<TextView>(2131299503).text = item.title
        holder.getView<TextView>(2131299447).text = item.summary
        // R.id.tv_count
        holder.getView<SuperTextView>(2131299445).leftTextView
            .text = item.metric
        // Hides the summary when it is null or empty. Both branches are needed because holders are
        // reused.
        if (TextUtils.isEmpty(item.summary)) {
            holder.getView<TextView>(2131299447).visibility = View.GONE
        } else {
            holder.getView<TextView>(2131299447).visibility = View.VISIBLE
        }
    }
}
