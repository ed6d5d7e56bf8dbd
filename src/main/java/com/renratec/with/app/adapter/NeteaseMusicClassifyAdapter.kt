/*
 * Binds NeteaseMusicBean entries into classify cards. It loads pic through ImageLoader with
 * bili_failed passed, and shows desc rather than a title in the article_title view.
 */
package com.renratec.with.app.adapter

import android.widget.TextView
import com.renratec.with.app.helper.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.R
import com.renratec.with.data.model.NeteaseMusicBean

class NeteaseMusicClassifyAdapter (data: MutableList<NeteaseMusicBean>) :
    BaseQuickAdapter<NeteaseMusicBean, BaseViewHolder>(R.layout.item_netease_music_classify, data) {
    override fun convert(holder: BaseViewHolder, item: NeteaseMusicBean) {
        ImageLoader.load(context, item.pic, holder.getView(R.id.pic_img), R.drawable.bili_failed)
        holder.getView<TextView>(R.id.article_title).text = item.desc
    }
}
