/*
 * Binds BiliArticleBean rows into the big article card layout. The author avatar and cover load
 * through ImageLoader, and the title, summary, author, category and view, like and reply counts
 * are written as text. LoadMoreModule enables the base adapter's load-more support for paged
 * lists.
 */
package com.renratec.with.app.adapter

import android.widget.TextView
import com.allen.library.shape.ShapeTextView
import com.renratec.with.app.helper.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.R
import com.renratec.with.data.model.BiliArticleBean

class BiliArticleClassifyAdapter (data: MutableList<BiliArticleBean>) :
    BaseQuickAdapter<BiliArticleBean, BaseViewHolder>(R.layout.item_bili_article_big_card, data),
    LoadMoreModule {
    /**
     * Fills every view on each bind, so a recycled holder keeps nothing from its earlier item. The
     * view, like and reply counts are written raw with toString, without the formatting that the
     * video cards apply.
     */
    override fun convert(holder: BaseViewHolder, item: BiliArticleBean) {
        // Every image on the card passes R.drawable.bili_failed to ImageLoader.load.
        ImageLoader.load(
            context,
            item.author_avatar,
            holder.getView(R.id.head_img),
            R.drawable.bili_failed
        )
        ImageLoader.load(
            context,
            item.image_url,
            holder.getView(R.id.cover_img),
            R.drawable.bili_failed
        )

        // 文章标题
        holder.getView<TextView>(R.id.article_title).text = item.title
        // 文章摘要
        holder.getView<TextView>(R.id.tv_description).text = item.summary
        // 作者名
        holder.getView<TextView>(R.id.author).text = item.author_name
        // 分类
        holder.getView<ShapeTextView>(R.id.category).setText(item.category_name)
        // 浏览量
        holder.getView<TextView>(R.id.view_count).text = item.view.toString()
        // 点赞数
        holder.getView<TextView>(R.id.like).text = item.like.toString()
        // 评论数
        holder.getView<TextView>(R.id.qq_comment).text = item.reply.toString()
    }
}
