/*
 * Keeps the ad bookkeeping in the MMKV instance from LocalKvStore: each scene's last show time and
 * daily show count, the first-open time, the time of the last policy update, and the policy saved
 * as JSON. Per-scene values sit under a prefix constant followed by the scene name. The day of the
 * last show decides whether the stored count still applies. So getShowCount resets a stale count
 * when it reads it, and incrementShowCount builds on that reset value.
 */
package com.renratec.with.ad.policy

import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.tencent.mmkv.MMKV
import com.renratec.admodule.ad.AdConfig
import com.renratec.admodule.ad.AdTimeUtils
import com.renratec.admodule.ad.config.AdPolicyBean
import com.renratec.with.app.storage.LocalKvStore
import java.util.concurrent.TimeUnit

/**
 * 广告配置存储类
 */
@RequiresApi(api = 7)
class AdConfigStore : AdConfig() {

    private val config: MMKV = LocalKvStore.getMmkv()

    override fun recordLastShowTime(sceneName: String) {
        // For scene "splash" the key is "last_show_time_splash". getShowCount later compares the
        // day of this value with AdTimeUtils.getCurrentDay().
        config.putLong(LAST_SHOW_TIME_SUFFIX + sceneName, AdTimeUtils.getCurrentTime())
    }

    override fun incrementShowCount(sceneName: String) {
        // getShowCount writes 0 first when the last show was not today, so the first show of a new
        // day stores 1.
        var currentShowCount = getShowCount(sceneName)
        if (currentShowCount < 0) {
            currentShowCount = 0
        }
        config.putInt(SHOW_ADS_COUNT_SUFFIX + sceneName, currentShowCount + 1)
    }

    /**
     * 首次打开app的时间
     */
    fun getFirstOpenTime(): Long {
        return config.getLong(FIRST_OPEN_APP_TIME, 0)
    }

    /**
     * 该场景上次展示时间所在的天数（自1970年起）
     */
    open fun getDaysSinceLastShow(sceneName: String): Long {
        val lastShowTime = getLastShowTime(sceneName)
        // Millisecond count to whole days by truncating division, e.g. 172,800,000 ms gives 2. A
        // negative stored time gives -1.
        return if (lastShowTime < 0) -1 else TimeUnit.DAYS.convert(lastShowTime, TimeUnit.MILLISECONDS)
    }

    /**
     * 获取广告场景的上次展示时间
     */
    open fun getLastShowTime(sceneName: String): Long {
        return config.getLong(LAST_SHOW_TIME_SUFFIX + sceneName, 0)
    }

    /**
     * 最新一次更新广告策略的时间
     */
    fun getLastPolicyUpdateTime(): Long {
        return config.getLong(LAST_UPDATE_POLICY_TIME, 0)
    }

    /**
     * 获取本地保存的策略数据
     */
    open fun getPolicy(): AdPolicyBean {
        // An empty string means nothing was saved. A default-built AdPolicyBean is returned then,
        // instead of parsing.
        val adJson = config.getString(POLICY_DATA, "")
        LogUtils.i("test_ad_config:", adJson)
        return if (TextUtils.isEmpty(adJson)) {
            AdPolicyBean()
        } else {
            GsonUtils.fromJson(adJson, AdPolicyBean::class.java)
        }
    }

    /**
     * 当天的展示次数，上次展示不在今天则清零
     */
    open fun getShowCount(sceneName: String): Int {
        // Reading has a side effect: on a new day the stored count is overwritten with 0.
        return if (getDaysSinceLastShow(sceneName) != AdTimeUtils.getCurrentDay()) {
            config.putInt(SHOW_ADS_COUNT_SUFFIX + sceneName, 0)
            0
        } else config.getInt(SHOW_ADS_COUNT_SUFFIX + sceneName, 0)
    }

    /**
     * 记录首次打开app的时间
     */
    fun recordFirstOpenTime() {
        // Only the first call writes. Once a non-zero time is stored, later calls keep it.
        if (getFirstOpenTime() == 0L) {
            config.putLong(FIRST_OPEN_APP_TIME, AdTimeUtils.getCurrentTime())
        }
    }

    /**
     * 记录广告策略更新的时间
     */
    fun recordPolicyUpdateTime() {
        config.putLong(LAST_UPDATE_POLICY_TIME, AdTimeUtils.getCurrentTime())
    }

    /**
     * 保存策略数据
     */
    fun savePolicy(bean: AdPolicyBean) {
        config.putString(POLICY_DATA, GsonUtils.toJson(bean, AdPolicyBean::class.java))
    }

    companion object {
        private val LAST_SHOW_TIME_SUFFIX = "last_show_time_"
        private val SHOW_ADS_COUNT_SUFFIX = "show_ads_count_"
        private val FIRST_OPEN_APP_TIME = "FIRST_OPEN_APP_TIME"
        private val LAST_UPDATE_POLICY_TIME = "last_update_policy_time"
        private val POLICY_DATA = "policy_data"
    }
}
