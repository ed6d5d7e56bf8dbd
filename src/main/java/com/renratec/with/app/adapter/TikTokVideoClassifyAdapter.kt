/*
 * Feeds a mixed list of short-video entries and express ads, with a layout registered per item
 * type. Ad rows get fixed branding and the current time, then host the ad SDK's express view
 * inside a container. Video rows queue a preload of the video source, choose the cover's scale
 * type from the aspect ratio and load the cover and author avatar. After either kind binds, the
 * holder is stored as the item view's tag.
 */
package com.renratec.with.app.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.renratec.with.app.helper.ImageLoader
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.R
import com.renratec.with.app.ext.removeFromParent
import com.renratec.with.app.helper.cache.VideoPreloader
import com.renratec.with.data.model.TikTOkVideoMultipleEntity
import com.renratec.with.data.model.TikTokVideoBean

class TikTokVideoClassifyAdapter(data: MutableList<TikTOkVideoMultipleEntity>) :
    BaseMultiItemQuickAdapter<TikTOkVideoMultipleEntity, BaseViewHolder>(data) {

    init {
        // item type 2: ad, item type 1: video
        addItemType(2, R.layout.tiktok_item_ad)
        addItemType(1, R.layout.tiktok_item_common_video)
    }

    protected override fun convert(helper: BaseViewHolder, item: TikTOkVideoMultipleEntity) {

        when (item.itemType) {
            2 -> {
                // bean must be a TTNativeExpressAd here and a TikTokVideoBean for type 1, or the
                // casts throw ClassCastException.
                val ttNativeExpressAd = item.bean as TTNativeExpressAd

                helper.getView<ImageView>(R.id.iv_avatar).setImageResource(R.drawable.app_logo_crown)
                helper.getView<TextView>(R.id.tv_title)
                    .setText(context.resources.getString(R.string.ad_title))
                helper.getView<TextView>(R.id.tv_desc)
                    .setText(context.resources.getString(R.string.declare_ad))
                // The shown time is the bind time, formatted by TimeUtils' default pattern.
                helper.getView<TextView>(R.id.tv_time).setText(TimeUtils.millis2String(System.currentTimeMillis()))

                val expressView: View = ttNativeExpressAd.getExpressAdView()

                val adContainer = helper.getView<FrameLayout>(R.id.fl_ad_container)

                // When the same ad rebinds into the same container, its view is already a child
                // and nothing is re-added.
                val hasAdded = adContainer.indexOfChild(expressView) != -1
                if (!hasAdded) {
                    // 清理掉之前所有的 View
                    adContainer.removeAllViews()
                    // 清理掉本身的 View
                    if (expressView.parent != null) {
                        expressView.removeFromParent()
                    }
                    // Android allows a view only one parent, so detaching it first keeps addView
                    // from throwing IllegalStateException.
                    adContainer.addView(expressView, 0)
                }
            }

            1 -> {
                val bean = item.bean as TikTokVideoBean

                //开启视频播放预加载功能
                VideoPreloader.getInstance(context).addPreloadTask(bean.video_src, helper.getAdapterPosition())

                // FIT_CENTER is set first as the default, so a recycled cover does not keep
                // CENTER_CROP from an earlier portrait video.
                helper.getView<ImageView>(R.id.iv_cover).setScaleType(ImageView.ScaleType.FIT_CENTER)
                val width = bean.width
                val height = bean.height
                if (width != 0 && height != 0) {
                    // The ratio is height over width. A portrait cover such as 1920/1080 ≈ 1.78 is
                    // cropped to fill, while 720/1280 = 0.5625 stays FIT_CENTER. A zero width or
                    // height skips this step, which avoids dividing by zero.
                    val ratio = (height * 1f) / width
                    if (ratio > 1f) {
                        helper.getView<ImageView>(R.id.iv_cover)
                            .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    }

                    LogUtils.i("tiktok:", "视频比例：" + ratio)
                }
                helper.getView<ImageView>(R.id.iv_cover).setVisibility(View.VISIBLE)
                ImageLoader.load(
                    context,
                    bean.origin_cover,
                    helper.getView<ImageView>(R.id.iv_cover),
                    R.drawable.ic_avatar
                )

                ImageLoader.load(
                    context,
                    bean.author_avatar,
                    helper.getView<ImageView>(R.id.iv_avatar),
                    R.drawable.ic_avatar
                )
                helper.getView<TextView>(R.id.tv_title).setText(bean.desc)
                helper.getView<TextView>(R.id.tv_desc).setText(bean.author)
                helper.getView<TextView>(R.id.tv_time).setText(TimeUtils.millis2String(bean.create_time))
            }

            else -> return
        }

        // The holder is stored as the item view's tag so it can be reached from the view alone.
        // Unknown item types return before this line and leave the tag unset.
        helper.itemView.setTag(helper)
    }
}
