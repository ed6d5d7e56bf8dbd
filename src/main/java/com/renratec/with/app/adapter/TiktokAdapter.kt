/*
 * Feeds a ViewPager with full-screen pages, one per entry in items, each entry cast to
 * TikTOkVideoMultipleEntity. A page whose bean is a TikTokVideoBean shows the video view with
 * cover, author and description, and queues its video_src with VideoPreloader. Any other bean
 * shows the ad container instead. instantiateItem reuses a pooled view when one exists, and
 * destroyItem releases the preload and refills the pool, but only for video pages. The ViewHolder
 * travels in each view's tag, so pooled views keep their child lookups.
 */
package com.renratec.with.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.renratec.with.R
import androidx.viewpager.widget.PagerAdapter

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.renratec.with.app.helper.cache.VideoPreloader
import com.renratec.with.app.widget.TikTokView
import com.renratec.with.data.model.TikTOkVideoMultipleEntity
import com.renratec.with.data.model.TikTokVideoBean

class TiktokAdapter(private val items: List<Any>?) : PagerAdapter() {

    // Pages removed in destroyItem, reused by instantiateItem
    private val recycledViews: ArrayList<View> = ArrayList()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        container.removeView(view)

        // Only video pages release their preload task and go back to the pool. Pages for other
        // beans are removed and dropped, so they are never reused.
        if ((items!![position] as TikTOkVideoMultipleEntity).bean is TikTokVideoBean) {
            val videoBean: TikTokVideoBean =
                (items[position] as TikTOkVideoMultipleEntity).bean as TikTokVideoBean
            VideoPreloader.getInstance(container.context)
                .release(videoBean.video_src)
            recycledViews.add(view)
        }
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context: Context = container.context

        val view: View
        val holder: ViewHolder
        // Pooled views are taken from the front. The tag set in ViewHolder's init gives back the
        // holder without new findViewById calls.
        if (recycledViews.size > 0) {
            view = recycledViews.removeAt(0)
            holder = view.tag as ViewHolder
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_tiktok_preview_page, container, false)
            holder = ViewHolder(view)
        }
        val bean: Any? = (items!![position] as TikTOkVideoMultipleEntity).bean
        if (bean is TikTokVideoBean) {
            holder.type = 0
            view.visibility = View.VISIBLE
            holder.adContainer.visibility = View.GONE
            holder.tikTokView.visibility = View.VISIBLE
            VideoPreloader.getInstance(context)
                .addPreloadTask(bean.video_src, position)
            // Reset to FIT_CENTER first, because a pooled holder may still carry CENTER_CROP from
            // an earlier portrait video.
            holder.thumbView.scaleType = ImageView.ScaleType.FIT_CENTER
            val width: Int = bean.width
            val height: Int = bean.height
            // A zero side skips the ratio, which would otherwise be infinite or NaN. For example,
            // 720 wide by 1280 high gives 1.78, which is above 1, so the cover is cropped to fill.
            // 1280 by 720 gives 0.5625 and stays FIT_CENTER.
            if (width != 0 && height != 0) {
                val videoHeightRate = (height * 1.0f / width)
                if (videoHeightRate > 1.0f) {
                    holder.thumbView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                LogUtils.i("tiktok:", "视频比例：$videoHeightRate")
            }
            Glide.with(context)
                .load(bean.origin_cover)
              .placeholder(android.R.color.black).into(holder.thumbView)
            holder.nicknameView.text = "@" + bean.author
            holder.contentView.text = bean.desc
            holder.position = position
        } else {
            // Ad pages only swap visibility. Text and cover from an earlier video stay in the
            // hidden TikTokView.
            holder.type = 1
            holder.position = position
            holder.adContainer.visibility = View.VISIBLE
            holder.tikTokView.visibility = View.GONE
        }
        // The view itself is the page key returned to the pager, and isViewFromObject matches it
        // by equality.
        container.addView(view)
        holder.position = position
        return view
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }

    /**
     * Caches the page's child views. Nickname, content and thumb are looked up inside the
     * TikTokView rather than the root. type is 0 for video beans and 1 for any other bean.
     */
    class ViewHolder(view: View) {
        val tikTokView: TikTokView
        val nicknameView: TextView
        val contentView: TextView
        val thumbView: ImageView
        val containerView: FrameLayout
        val adContainer: FrameLayout
        var type = 0
        var position = 0

        init {
            tikTokView = view.findViewById(R.id.tiktok_View)
            nicknameView = tikTokView.findViewById(R.id.tv_nickname)
            contentView = tikTokView.findViewById(R.id.tv_content)
            thumbView = tikTokView.findViewById(R.id.iv_thumb)
            containerView = view.findViewById(R.id.container)
            adContainer = view.findViewById(R.id.ad_container)
            view.tag = this
        }
    }


}
