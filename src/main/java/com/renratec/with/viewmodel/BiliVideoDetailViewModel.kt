/*
 * Pages through one Bilibili video category and mixes in feed ads. loadAds fills a private queue
 * of ad entries and tells the caller when it is done. Each loadVideos success wraps the videos as
 * NORMAL entries and appends one queued ad, if there is one. Calling loadAds before loadVideos
 * lets the first page get an ad. Any ad that has not been used waits for a later page.
 */
package com.renratec.with.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.renratec.admodule.ad.feed.ChannelAdLoader
import com.renratec.with.ad.policy.AdShowManager
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.network.result.NetworkResult
import com.renratec.with.data.model.BiliVideoData
import com.renratec.with.data.model.BiliVideoMultipleEntity
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/**
 * The videos of one Bilibili category, page by page, with the feed ads the ad policy allows.
 */
class BiliVideoDetailViewModel : BaseViewModel() {

    /** The next page to request; pages count from 1. */
    private var page = 1

    val videoResult: MutableLiveData<NetworkResult<BiliVideoMultipleEntity>> = MutableLiveData()

    /** Feed ads loaded and not yet shown; each page of videos takes the first one, after its videos. */
    private val ads: MutableList<BiliVideoMultipleEntity> = mutableListOf()

    /**
     * Loads one feed ad (Pangle express or GDT native, as the policy picks) for the scene, then
     * calls [onDone]; [onDone] runs at once when the policy shows no ad here.
     */
    fun loadAds(activity: Activity, onDone: () -> Unit) {
        // tryShowAd returns null when the ad policy wants no ad for this scene. Then the caller's
        // continuation runs straight away, so the video load is never held back.
        val adRequest = AdShowManager.getOrCreateInstance(AppContext.instance)
            .tryShowAd("scene_type_bili_video_feed", "scene_type_bili_video_feed")
        if (adRequest == null) {
            onDone()
            return
        }
        // The ad is sized to the full screen width, converted from pixels to dp.
        val width = SizeUtils.px2dp(ScreenUtils.getScreenWidth().toFloat())
        ChannelAdLoader(activity, adRequest).load(1, width, 0, object : ChannelAdLoader.ChannelLoadListener {
            override fun onNativeLoaded(dataList: List<NativeUnifiedADData>) {
                // mapTo appends, so ads from several loadAds calls pile up in arrival order. Each
                // one is tagged with its entity type so the adapter can tell the two SDKs apart.
                dataList.mapTo(ads) { BiliVideoMultipleEntity(BiliVideoMultipleEntity.GDT_AD, it) }
                onDone()
            }

            override fun onExpressLoaded(dataList: List<TTNativeExpressAd>) {
                dataList.mapTo(ads) { BiliVideoMultipleEntity(BiliVideoMultipleEntity.TT_AD, it) }
                onDone()
            }
        })
    }

    /**
     * A refresh asks for page 1 and replaces the list; otherwise the next page is appended.
     */
    fun loadVideos(activity: Activity, isRefresh: Boolean, rid: String) {
        if (isRefresh) {
            page = 1
        }
        // The page number is captured before the request, and the counter moves on only after a
        // success, so a failed page is asked for again.
        val requested = page
        request({ HttpRequestManger.instance.getBliVideoDataFromClassify(rid, requested.toString())!! }, {
            val data = it ?: BiliVideoData()
            page = requested + 1
            val items = data.list.mapTo(ArrayList()) { bean -> BiliVideoMultipleEntity(BiliVideoMultipleEntity.NORMAL, bean) }
            // An ad is used only on a page that has videos, so an empty page never uses one up. A
            // page takes at most one ad, placed after its last video.
            if (items.isNotEmpty() && ads.isNotEmpty()) {
                items.add(ads.removeAt(0))
            }
            videoResult.value = NetworkResult(
                isSuccess = true,
                isRefresh = data.isRefresh(requested),
                isEmpty = data.isEmpty(),
                hasMore = data.hasMore(page),
                listData = items
            )
        }, {
            // A failure leaves both the page counter and the ad queue unchanged.
            videoResult.value = NetworkResult(isSuccess = false, errorMessage = it.errorMsg, isRefresh = isRefresh)
        })
    }
}
