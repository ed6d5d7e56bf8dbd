/*
 * Binds MainWebBean items by adding a press-scale touch effect to each row's item view, without
 * writing any item data to the views.
 */
package com.renratec.with.app.adapter

import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.data.model.MainWebBean

class MainWebAdapter protected constructor() :
    BaseQuickAdapter<MainWebBean, BaseViewHolder>(0, null) {

    override fun convert(holder: BaseViewHolder, item:MainWebBean) {
        ClickUtils.applyPressedViewScale(holder.itemView)
    }
}
