/*
 * Loads full-screen ads for the preview and reuses the parent's paging and policy check; only
 * loadAd differs. It sizes the request to the whole screen in dp. It adds every ad the loader
 * returns to adList before releasing the caller. The caller is released at once if the policy
 * declines.
 */
package com.renratec.with.viewmodel

import android.app.Activity
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.renratec.admodule.ad.drawfeed.FeedAdListener
import com.renratec.admodule.ad.drawfeed.FeedAdLoader

/**
 * The full-screen preview's videos: the same pages as the list, and full-screen (draw) feed ads
 * kept in adList, from which the preview also takes the ad shown in place of a narrower one.
 */
class TikTokVideoPreviewViewModel : TikTokVideoDetailViewModel() {

    override fun loadAd(activity: Activity, onDone: () -> Unit) {
        val adRequest = feedAdRequest()
        if (adRequest == null) {
            onDone()
            return
        }
        val width = SizeUtils.px2dp(ScreenUtils.getScreenWidth().toFloat())
        val height = SizeUtils.px2dp(ScreenUtils.getScreenHeight().toFloat())
        FeedAdLoader(activity, adRequest).configureAndLoad(1, width, height, FeedAdListener { feedAds ->
            adList.addAll(feedAds)
            onDone()
        })
    }
}
