/*
 * Holds the current AdPolicyBean and decides, per call to tryShowAd, whether a scene may show an
 * ad now and from which source. The constructor loads the saved policy from AdConfigStore, records
 * the first-open time and may start a refresh. checkOnlinePolicy fetches a new policy with
 * Retrofit once the stored update time is older than the policy's expire time. The `updating` flag
 * keeps two fetches from overlapping and blocks ad requests while one is pending. tryShowAd checks
 * a fixed chain of gates in order, then makes a weighted pick of the source, and wraps the result
 * in an AdRequest that carries the store. The companion keeps one shared instance.
 */
package com.renratec.with.ad.policy

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.renratec.admodule.ad.AdNumberUtils
import com.renratec.admodule.ad.AdRequest
import com.renratec.admodule.ad.AdTimeUtils
import com.renratec.admodule.ad.config.AdPolicyBean
import com.renratec.admodule.ad.config.AdSceneInfo
import com.renratec.admodule.ad.config.AdSource
import com.renratec.admodule.ad.config.SceneConfig
import com.renratec.with.app.helper.UserInfoManager
import com.renratec.with.data.repository.request.HttpRequestManger
import java.util.Random
import kotlin.math.abs
import me.hgj.jetpackmvvm.ext.util.toJson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 广告展示控制类
 */
@RequiresApi(api = 7)
class AdShowManager(context: Application?) {
    /**
     * 上下文对象
     */
    private val context: Context? = context

    /**
     * 用户缓存相关的 store
     */
    private val configStore = AdConfigStore()

    /**
     * Replaced by setPolicy from the network callback. tryShowAd reads it once into a local, so
     * all of that call's checks use one policy even if a refresh swaps it meanwhile.
     */
    private var policy: AdPolicyBean? = null

    /**
     * 拉取服务端策略锁
     */
    private var updating = false

    /**
     * When true, each rejection in tryShowAd also shows a Toast naming the reason.
     */
    private var showToast = false

    init {
        this.policy = configStore.getPolicy()
        if (this.policy == null) {
            this.policy = AdPolicyBean()
        }
        configStore.recordFirstOpenTime()
        // The stored policy (none on a fresh install) is refreshed once it has expired.
        checkOnlinePolicy()
    }

    @Synchronized
    private fun setPolicy(policy: AdPolicyBean) {
        this.policy = policy
    }

    /**
     * Called from the Retrofit callbacks to release the fetch lock.
     */
    fun setUpdating(updating: Boolean) {
        this.updating = updating
    }

    private fun checkOnlinePolicy() {
        LogUtils.iTag("test_policy", "checkOnlinePolicy")
        // The lock is set before any network work and cleared on every exit: not yet expired,
        // failure, or response.
        if (updating) {
            LogUtils.iTag("test_policy", "ads policy no update : isUpdating")
            return
        } else {
            updating = true
        }
        policy?.let {
            LogUtils.iTag("test_policy", "checkOnlinePolicy  policy != null ")
            val lastUpdateTime = configStore.getLastPolicyUpdateTime()
            // abs keeps the gap non-negative if the clock moved back. With a gap of 50 and an
            // expire time of 60 no fetch happens; at 60 or more a fetch is enqueued.
            val gapTime =
                AdNumberUtils.toUnits(abs(AdTimeUtils.getCurrentTime() - lastUpdateTime)).toInt()
            val expireTime: Int = it.getExpireTime()
            if (gapTime < expireTime) {
                LogUtils.i(
                    "test_policy",
                    "ads policy no update : gapTime:[$gapTime] expireTime:[$expireTime]"
                )
                updating = false
                return
            }
        }

        // On a non-null body the order is: save to disk, record the update time, swap the
        // in-memory policy, release the lock. The next expiry check therefore measures from this
        // successful save.
        HttpRequestManger.instance.reqAdConfigData()
            .enqueue(object : Callback<AdPolicyBean> {
                override fun onFailure(call: Call<AdPolicyBean>, t: Throwable) {
                    setUpdating(false)
                }

                override fun onResponse(
                    call: Call<AdPolicyBean>,
                    response: Response<AdPolicyBean>
                ) {
                    val adPolicy = response.body()
                    // Retrofit gives a null body for unsuccessful responses. Only the lock is
                    // released then, and the saved policy and update time stay as they were, so
                    // the next check tries again.
                    if (adPolicy == null) {
                        setUpdating(false)
                    }
                    adPolicy?.let {
                        configStore.savePolicy(it)
                        // 更新策略成功之后，记录策略更新的时间
                        configStore.recordPolicyUpdateTime()
                        // 设置最新的策略
                        setPolicy(it)
                        setUpdating(false)
                        LogUtils.iTag("test_policy", "adPolicy = $adPolicy")
                    }
                }
            })
    }

    /**
     * Maps scene type and SDK name to appId and posId. A pair with no mapping leaves posId null,
     * so the result is null; e.g. "scene_type_tiktok_video_feed" with "GDT_SDK" gives null, and
     * tryShowAd then returns null.
     */
    private fun createReportModel(
        sceneType: String,
        source: AdSource,
        sceneTypeDetail: String
    ): AdSceneInfo? {
        // sdk 来源
        val sdkName = source.getSdkName()
        // TT_SDK GDT_SDK
        // 场景 posId
        val adType = source.getPosId()
        LogUtils.iTag("test_policy:", "sceneType:$sceneType")
        LogUtils.iTag("test_policy:", "adType:$adType")
        LogUtils.iTag("test_policy:", "adSourceBean:" + source.toJson())
        LogUtils.iTag("test_policy:", "sourceName:$sdkName")
        var appId: String? = null
        var posId: String? = null
        // 列表穿插广告
        when (sceneType) {
            "scene_type_tiktok_video_feed" -> {
                appId = "YOUR_TT_APP_ID"
                when (sdkName) {
                    "TT_SDK" -> posId = "YOUR_TT_TIKTOK_FEED_POS_ID"
                }
            }
            "scene_type_bili_video_feed" -> {
                // appId is set before the SDK switch, so other SDK names keep it, but their posId
                // stays null.
                appId = "YOUR_TT_APP_ID"
                when (sdkName) {
                    "TT_SDK" -> {
                        appId = "YOUR_TT_APP_ID"
                        posId = "YOUR_TT_BILI_FEED_POS_ID"
                    }
                    "GDT_SDK" -> {
                        appId = "YOUR_GDT_APP_ID"
                        posId = "YOUR_GDT_BILI_FEED_POS_ID"
                    }
                }
            }
            "splash" -> {
                appId = "YOUR_TT_APP_ID"
                when (sdkName) {
                    "TT_SDK" -> {
                        appId = "YOUR_TT_APP_ID"
                        posId = "YOUR_TT_SPLASH_POS_ID"
                    }
                    "GDT_SDK" -> {
                        appId = "YOUR_GDT_APP_ID"
                        posId = "YOUR_GDT_SPLASH_POS_ID"
                    }
                }
            }
        }
        var reportAdSceneMode: AdSceneInfo? = null
        // All three must be non-empty; otherwise no report model is built.
        if (!TextUtils.isEmpty(posId) && !TextUtils.isEmpty(sdkName) && !TextUtils.isEmpty(sceneType)) {
            reportAdSceneMode = AdSceneInfo(sceneType, sceneTypeDetail, appId, posId, sdkName, adType)
        }
        return reportAdSceneMode
    }

    /**
     * sceneType 为广告场景
     * 返回AdRequest用来加载
     */
    @RequiresApi(api = 9)
    fun tryShowAd(sceneType: String, sceneTypeDetail: String): AdRequest? {
        // Local copy so that a concurrent setPolicy cannot change the policy between checks.
        val policy = this.policy
        // 场景策略数据不要空的情况， 展示失败
        if (policy == null) {
            LogUtils.i("test_policy", "ads no show :mPolicy == null")
            if (showToast) {
                Toast.makeText(context, "广告不展示,整体策略为空", Toast.LENGTH_SHORT).show()
            }
            return null
        }

        // A policy whose version is 158000 or below rejects every scene.
        if (policy.getVersion() <= 158000) {
            if (showToast) {
                Toast.makeText(context, "该应用版本不支持展示广告", Toast.LENGTH_SHORT).show()
            }
            return null
        }

        LogUtils.i("test_policy", "policy:" + GsonUtils.toJson(policy))

        // 判断是否是会员，是会员不展示广告
        if (UserInfoManager.getInstanceLazy().isVip()) {
            if (showToast) {
                Toast.makeText(context, "会员不展示广告", Toast.LENGTH_SHORT).show()
            }
            return null
        }
        // No ad is offered while a fetch is pending, so a request never runs against a policy that
        // is about to be replaced.
        if (updating) {
            LogUtils.i("test_policy", "ads no show :isUpdating")
            if (showToast) {
                Toast.makeText(context, "广告不展示,策略更新中", Toast.LENGTH_SHORT).show()
            }
            return null
        }
        // 场景策略数据不要空的情况， 展示失败
        if (this.configStore == null) {
            LogUtils.i("test_policy", "ads no show :mPolicyConfig == null")
            if (showToast) {
                Toast.makeText(context, "广告不展示,策略配置为空", Toast.LENGTH_SHORT).show()
            }
            return null
        }
        // 整体广告投放的开关
        val enable: Boolean = policy.isEnabled()
        if (!enable) {
            if (showToast) {
                Toast.makeText(context, "广告不展示,未开启", Toast.LENGTH_SHORT).show()
            }
            LogUtils.i("test_policy", "ads no show : no run")
            return null
        }

        // 新手时间控制是否展示广告，首次开启，经过多久开始展示广告
        val fish_time: Int = policy.getFishTime()
        // Measured from the first-open time recorded in init. With fish time 10 and a gap of 3,
        // the ad is rejected.
        val lastOpenTime = configStore.getFirstOpenTime()
        val gap_fish_time =
            AdNumberUtils.toUnits(abs(AdTimeUtils.getCurrentTime() - lastOpenTime)).toInt()
        if (gap_fish_time < fish_time) {
            LogUtils.i(
                "test_policy",
                "ads no show : fish_time: gap_fish_time:[" + gap_fish_time + "]  fish_time:[" + fish_time + "]"
            )
            if (showToast) {
                Toast.makeText(
                    context, """
                            广告不展示,新手时间
                            gap_fish_time:[$gap_fish_time]  fish_time:[$fish_time]
                        """.trimIndent(), Toast.LENGTH_SHORT
                ).show()
            }
            return null
        }

        //　获取场景配置信息
        var sceneConfig: SceneConfig? = null
        // No break: if two scenes share a name, the last one wins.
        for (scene in policy.getScenes()) {
            if (scene.getName() == sceneType) {
                sceneConfig = scene
            }
        }

        if (sceneConfig == null) {
            LogUtils.i("test_policy", "ads no show : no scene data")
            if (showToast) {
                Toast.makeText(context, "广告不展示,该广告位策略为空", Toast.LENGTH_SHORT).show()
            }
            return null
        }

        // This read may reset the stored count to 0 on a new day, so the limit applies per day.
        // With limit 3, a fourth request on the same day is rejected.
        val currentShowCount = configStore.getShowCount(sceneType)
        val showCountLimit: Int = sceneConfig.getLimit()
        // limit 广告位限制可展示的次数
        if (currentShowCount >= showCountLimit) {
            LogUtils.i(
                "test_policy",
                "ads no show : adScene [" + sceneType + "]:showCount is limit count [" + showCountLimit + "] currentShowCount [" + currentShowCount + "]"
            )
            if (showToast) {
                Toast.makeText(
                    context, """
                            广告不展示,超出限制数
                            showCount is limit count [$showCountLimit] currentShowCount [$currentShowCount]
                        """.trimIndent(), Toast.LENGTH_SHORT
                ).show()
            }
            return null
        }

        // 广告位展示间隔时间(s)，上次展示该广告位距离当前时间的间隔限制(s)
        val showTimeInterval: Int = sceneConfig.getMinShowInterval()
        // 上一次展示的时间(ms)
        val lastShowTime = configStore.getLastShowTime(sceneType)
        // 上次展示时间距离现在间隔的时间（s）
        val gapTimeFromLastTime =
            AdNumberUtils.toUnits(abs(AdTimeUtils.getCurrentTime() - lastShowTime))
                .toInt()
        // 上次展示时间距离现在的时间是否大于cd
        if (gapTimeFromLastTime < showTimeInterval && lastShowTime != 0L) {
            LogUtils.i(
                "test_policy",
                "ads no show : adScene [" + sceneType + "]:show cd [" + showTimeInterval + "] gapTime [" + gapTimeFromLastTime + "]"
            )

            if (showToast) {
                Toast.makeText(
                    context, """
                 广告不展示,间隔时间内
     show cd [$showTimeInterval] gapTime [$gapTimeFromLastTime]
     """.trimIndent(), Toast.LENGTH_SHORT
                ).show()
            }
            return null
        }

        // 广告位展示的概率（%）,randomChance
        val showChance: Int = sceneConfig.getChance()
        // Seeded from AdTimeUtils.getSceneSeed. The same seed always gives the same draw.
        val random = Random(AdTimeUtils.getSceneSeed())
        // nextInt(100) gives 0–99, and a draw at or above the chance rejects. Chance 30 passes 30
        // draws of 100, chance 0 never passes, and 100 or more always passes.
        val randomChance = random.nextInt(100)
        // randomChance    广告位的展示概率
        if (randomChance >= showChance) {
            LogUtils.i(
                "test_policy",
                "ads no show : adScene [" + sceneType + "]:change [" + showChance + "] randomResult [" + randomChance + "]"
            )
            if (showToast) {
                Toast.makeText(
                    context, """
                            广告不展示,概率未中
                            ]:change [$showChance] randomResult [$randomChance]
                        """.trimIndent(), Toast.LENGTH_SHORT
                ).show()
            }
            return null
        }
        // The total chance is the upper bound of the weighted draw. Random.nextInt throws for a
        // bound of 0 or less, so that case only logs and falls through to return null. With a
        // total of 100, the draw 0–99 goes to pickAdSource.
        val adSourceSum: Int = sceneConfig.getTotalChance()
        val sourceRandom = Random(AdTimeUtils.getSourceSeed())
        if (adSourceSum <= 0) {
            LogUtils.i("test_policy", "ads no show :adSourceSum = $adSourceSum")
        } else {
            val sourceRandomResult = sourceRandom.nextInt(adSourceSum)
            LogUtils.i(
                "test_policy",
                "ads no show :source_random_result = $sourceRandomResult  adSourceSum = $adSourceSum"
            )
            val source = sceneConfig.pickAdSource(sourceRandomResult)
            if (source == null) {
                LogUtils.i("test_policy", "ads no show :adSource = null")
            } else {
                val reportAdModel: AdSceneInfo? = createReportModel(sceneType, source, sceneTypeDetail)
                LogUtils.iTag("test_policy", "ReportAdModel:$reportAdModel")
                var adRequest: AdRequest? = null
                if (reportAdModel != null) {
                    LogUtils.i("test_policy", "ads show : source[" + source.getSourceName() + "]")
                    // Besides the one at start, a policy refresh starts when an ad is about to be
                    // returned. The fetch is enqueued asynchronously, so this request still uses
                    // the current sceneConfig.
                    checkOnlinePolicy()
                    LogUtils.i("test_policy", "reportAdModel[" + GsonUtils.toJson(reportAdModel) + "]")
                    // The store and the scene's show time go along with the request. Nothing here
                    // records the show; AdRequest is handed the store.
                    adRequest = AdRequest(
                        this.configStore, reportAdModel,
                        sceneConfig.getShowTime()
                    )
                } else {
                    LogUtils.iTag("test_policy", "没有匹配到对应的sdk,重新请求:$source")
                }
                // Null when createReportModel found no matching SDK.
                return adRequest
            }
        }

        return null
    }

    companion object {
        private var instance: AdShowManager? = null

        /**
         * Synchronized so that two threads cannot build two instances. Only the first call's
         * context is used; later contexts are ignored.
         */
        @Synchronized
        fun getOrCreateInstance(context: Application?): AdShowManager {
            if (getInstanceOrNull() == null) {
                setInstance(AdShowManager(context))
            }
            return getInstanceOrNull()!!
        }

        fun getInstanceOrNull(): AdShowManager? {
            return instance
        }

        /**
         * Passing null clears the shared instance. The next getOrCreateInstance then builds a new
         * one, which reloads the policy and may start a fetch.
         */
        fun setInstance(instance: AdShowManager?) {
            AdShowManager.instance = instance
        }
    }
}
