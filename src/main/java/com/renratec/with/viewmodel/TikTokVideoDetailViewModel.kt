/*
 * Pages through one category's short videos and mixes feed ads into them. loadAd fills adList
 * ahead of time. loadVideos asks for the current page, appends one waiting ad to that page's
 * videos and posts a NetworkResult to listLiveData. The page counter and adList are the state
 * these calls share. An ad is placed only if it is already in adList when a page's answer arrives.
 */
package com.renratec.with.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.renratec.admodule.ad.AdRequest
import com.renratec.admodule.ad.feed.ChannelAdLoader
import com.renratec.with.ad.policy.AdShowManager
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.network.result.NetworkResult
import com.renratec.with.data.model.TikTokVideoData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/**
 * The short videos of one category, page by page, with the feed ads the ad policy allows. The
 * list items are TikTokVideoBean and, for ads, TTNativeExpressAd.
 */
open class TikTokVideoDetailViewModel : BaseViewModel() {

    /** The next page to request; pages count from 1, so the items just delivered are from page - 1. */
    var page = 1

    /**
     * On success listData holds the page's videos and at most one ad; on failure it carries only
     * the error and the caller's refresh flag.
     */
    val listLiveData: MutableLiveData<NetworkResult<Any>> = MutableLiveData()

    /** Feed ads loaded and not yet placed; each page of videos takes the first one, after its videos. */
    val adList: MutableList<Any> = mutableListOf()

    /**
     * Loads one feed ad for the scene into [adList], then calls [onDone]; [onDone] runs at once
     * when the policy shows no ad here.
     */
    open fun loadAd(activity: Activity, onDone: () -> Unit) {
        val adRequest = feedAdRequest()
        // A null request means the ad policy declined this scene, so the caller is released
        // without loading anything.
        if (adRequest == null) {
            onDone()
            return
        }
        // The loader takes its width in dp, so the screen width in pixels is converted first.
        val width = SizeUtils.px2dp(ScreenUtils.getScreenWidth().toFloat())
        // Asks for one ad. Native answers leave adList untouched and only release the caller,
        // while express answers are kept for later pages.
        ChannelAdLoader(activity, adRequest).load(1, width, 0, object : ChannelAdLoader.ChannelLoadListener {
            override fun onNativeLoaded(dataList: List<NativeUnifiedADData>) {
                onDone()
            }

            override fun onExpressLoaded(dataList: List<TTNativeExpressAd>) {
                adList.addAll(dataList)
                onDone()
            }
        })
    }

    protected fun feedAdRequest(): AdRequest? = AdShowManager.getOrCreateInstance(AppContext.instance)
        .tryShowAd("scene_type_tiktok_video_feed", "scene_type_tiktok_video_feed")

    /**
     * A refresh asks for page 1 and replaces the list; otherwise the next page is appended.
     */
    fun loadVideos(activity: Activity, isRefresh: Boolean, cid: String) {
        if (isRefresh) {
            page = 1
        }
        // The page is captured before the request so that the success handler advances from the
        // page actually asked for. A failure leaves page unchanged, so the next load asks for the
        // same page again.
        val requested = page
        request({ HttpRequestManger.instance.getDouYinVideoDataFromClassify(cid, requested.toString())!! }, {
            val data = it ?: TikTokVideoData()
            // Worked through: a refresh requests page 1 and sets page to 2 here. isRefresh then
            // receives 1 and hasMore receives 2.
            page = requested + 1
            val items = ArrayList<Any>(data.list)
            // At most one ad goes after each page, and only after a page that has videos. Ten
            // videos with two ads waiting give eleven items and leave one ad for the next page.
            if (items.isNotEmpty() && adList.isNotEmpty()) {
                items.add(adList.removeAt(0))
            }
            listLiveData.value = NetworkResult(
                isSuccess = true,
                isRefresh = data.isRefresh(requested),
                isEmpty = data.isEmpty(),
                hasMore = data.hasMore(page),
                listData = items
            )
        }, {
            listLiveData.value = NetworkResult(isSuccess = false, errorMessage = it.errorMsg, isRefresh = isRefresh)
        })
    }
}
