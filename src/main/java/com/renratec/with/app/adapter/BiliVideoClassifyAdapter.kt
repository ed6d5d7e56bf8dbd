/*
 * Renders a mixed feed of video cards and two kinds of ad rows, chosen by each
 * BiliVideoMultipleEntity's itemType. The init block maps each type to its layout. convert casts
 * the entity's bean to the matching class: BiliVideoBean for 1, TTNativeExpressAd for 2 and
 * NativeUnifiedADData for 3. The constructor copies the given list into a new mutable list, so
 * later edits to the caller's list do not reach the adapter.
 */
package com.renratec.with.app.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renratec.with.app.helper.ImageLoader
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.renratec.with.R
import com.renratec.with.app.ext.NumberFormatUtils
import com.renratec.with.app.ext.removeFromParent
import com.renratec.with.data.model.BiliVideoBean
import com.renratec.with.data.model.BiliVideoMultipleEntity

class BiliVideoClassifyAdapter (data: List<BiliVideoMultipleEntity>) : BaseMultiItemQuickAdapter<BiliVideoMultipleEntity, BaseViewHolder>(data.toMutableList()) {

    init {
        addItemType(1, R.layout.item_bili_big_card);
        addItemType(2, R.layout.home_express_ad_container);
        addItemType(3,R.layout.item_bili_video_nativ_ad);
    }

    override fun convert(holder: BaseViewHolder, item: BiliVideoMultipleEntity) {
        // A bean whose class does not match its itemType fails the cast with a ClassCastException.
        // An itemType outside 1 to 3 gets no binding here.
        when (item.itemType) {
            1 -> {

                // The play and review counts go through NumberFormatUtils.formatNumber, and only
                // the play count gets the 观看 suffix. The duration is shown exactly as the bean
                // holds it.
                val bean = item.bean as BiliVideoBean

                // 视频预览图
                ImageLoader.loadRounded(context, bean.pic, holder.getView(R.id.cover_img), 7, R.drawable.bili_failed)

                holder.getView<TextView>(R.id.article_title).text = bean.title

                // 视频时长
                holder.getView<TextView>(R.id.video_duration).text = bean.duration

                // 作者名
                holder.getView<TextView>(R.id.author).text = bean.author

                //播放量
                holder.getView<TextView>(R.id.play).text = NumberFormatUtils.formatNumber(bean.play.toString()) + "观看"

                // 评论数
                holder.getView<TextView>(R.id.video_review).text = NumberFormatUtils.formatNumber(bean.video_review.toString())
            }
            2 -> {

                // 广告容器
                val container = holder.getView<FrameLayout>(R.id.express_ad_container)

                val ttAd = (item.bean as TTNativeExpressAd)
                val adView = ttAd.expressAdView
                // A view can have only one parent, so the ad view is taken from any other holder's
                // container before it is moved in. Rebinding a holder that already shows it leaves
                // it in place.
                if (adView.parent != container) {
                    // Drops whatever ad view the recycled holder's container held before.
                    container.removeAllViews()
                    adView.removeFromParent()
                    container.addView(adView)
                }
            }

            3 -> {

                // 广告预览图
                val data = item.bean as NativeUnifiedADData
                ImageLoader.load(context,data.imgUrl, holder.getView(R.id.cover_img), R.drawable.bili_failed)

                holder.getView<TextView>(R.id.article_title).text = data.title

                // The cover, title and constraint_layout become the ad's clickable areas, and the
                // custom clickable list is passed empty.
                val clickableViews: MutableList<View?> = ArrayList()
                val customClickableViews: MutableList<View?> = ArrayList()
                clickableViews.add(holder.getView(R.id.cover_img))
                clickableViews.add(holder.getView<View>(R.id.article_title))
                clickableViews.add(holder.getView<View>(R.id.constraint_layout))
                val container = holder.getView<NativeAdContainer>(R.id.container)
                data.bindAdToView(context, container, null, clickableViews, customClickableViews)
            }
        }
    }
}
