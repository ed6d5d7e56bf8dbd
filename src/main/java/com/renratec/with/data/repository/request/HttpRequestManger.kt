/*
 * Wraps the app's network service calls for login, profile, VIP payment, room ciphers and content
 * rankings behind one shared, lazily created instance. Most methods are suspend functions that
 * hand the caller's continuation to a service method through awaitJava and return its ApiResponse,
 * which may be null. Four methods instead return a Retrofit Call that the caller must execute or
 * enqueue itself. Several requests are signed first: a millisecond timestamp and a random salt are
 * computed once, signed with the business fields by NumberFormatUtils.signParams, and then sent
 * alongside the resulting sign.
 */
package com.renratec.with.data.repository.request

import com.renratec.admodule.ad.config.AdPolicyBean
import com.renratec.with.app.ext.NumberFormatUtils
import com.renratec.with.app.network.NetworkApi
import com.renratec.with.data.model.ALiPayOrderData
import com.renratec.with.data.model.AgoraTokenBean
import com.renratec.with.data.model.ApiResponse
import com.renratec.with.data.model.AppBasicData
import com.renratec.with.data.model.BaseBean
import com.renratec.with.data.model.BiliArticleClassifyData
import com.renratec.with.data.model.BiliArticleData
import com.renratec.with.data.model.BiliVideoClassifyData
import com.renratec.with.data.model.BiliVideoData
import com.renratec.with.data.model.ChangeRoomSignalToNumData
import com.renratec.with.data.model.CommonRoomData
import com.renratec.with.data.model.CreateRoomSignalData
import com.renratec.with.data.model.MainWebBean
import com.renratec.with.data.model.NeteaseMusicData
import com.renratec.with.data.model.PayResultData
import com.renratec.with.data.model.TikTokVideoClassifyData
import com.renratec.with.data.model.TikTokVideoData
import com.renratec.with.data.model.UploadAvatarTokenBean
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.data.model.VipChargeHistoryData
import com.renratec.with.data.model.VipOrderBean
import com.renratec.with.data.model.WXPayOrderData
import com.renratec.with.data.model.WeiBoHotData
import com.renratec.with.data.model.ZhiHuHotData
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import retrofit2.Call

/**
 * The services are Java interfaces whose suspend methods take the continuation as their last
 * parameter; this hands the caller's continuation to such a method.
 */
private suspend inline fun <T> awaitJava(crossinline call: (Continuation<T>) -> Any?): T =
    suspendCoroutineUninterceptedOrReturn { call(it) }

/**
 * Holds no fields; each method looks up its service on NetworkApi at call time, either jsonService
 * or service.
 */
class HttpRequestManger {

    companion object {
        /**
         * Synchronized lazy initialization: the first access constructs the instance, and every
         * later access reuses it.
         */
        val instance: HttpRequestManger by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HttpRequestManger()
        }
    }

    /**
     * Returns the Call without running it, so the caller decides between a blocking execute and an
     * asynchronous enqueue. Like reqAppBasicConfigData and reqMainWebData, it goes through
     * jsonService.
     */
    fun reqAdConfigData(): Call<AdPolicyBean> {
        return NetworkApi.jsonService.fetchAdsConfig()
    }

    fun reqAppBasicConfigData(): Call<AppBasicData> {
        return NetworkApi.jsonService.fetchBasicConfig()
    }

    /**
     * If the service method finishes without suspending, awaitJava returns its value at once;
     * otherwise the coroutine resumes later with the response.
     */
    suspend fun reqVipOrder(): ApiResponse<MutableList<VipOrderBean>?>? {
        return awaitJava { NetworkApi.service.fetchVipGoodsList(it) }
    }

    suspend fun reqVipHistoryOrder(page: Int): ApiResponse<VipChargeHistoryData?>? {
        // The page size is fixed at 20 records, and only the page number comes from the caller.
        return awaitJava { NetworkApi.service.fetchVipOrderLogs(page, 20, it) }
    }

    suspend fun reqAliPayOrder(orderNo: String): ApiResponse<ALiPayOrderData?>? {
        return awaitJava { NetworkApi.service.createAlipayOrder(orderNo, it) }
    }

    suspend fun reqWXPayOrder(orderNo: String): ApiResponse<WXPayOrderData?>? {
        return awaitJava { NetworkApi.service.createWxpayOrder(orderNo, it) }
    }

    suspend fun reqPayResult(orderNo: String): ApiResponse<PayResultData?>? {
        // The timestamp is both signed and sent, so this single value must be used in both places.
        val ts = System.currentTimeMillis().toString()
        // randomString returns a nullable String, so the !! throws NullPointerException here
        // instead of signing a null salt.
        val salt = NumberFormatUtils.randomString(32)!!

        // The keys name the fields the signature covers; keep each value identical to the argument
        // passed to queryVipOrderResult below.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "orderNo" to orderNo,
                "ts" to ts,
                "salt" to salt
            )
        )
        // Arguments follow the service's order: orderNo, ts, salt, sign, then the continuation.
        return awaitJava { NetworkApi.service.queryVipOrderResult(orderNo, ts, salt, sign, it) }
    }

    suspend fun reqCode(phone: String): ApiResponse<BaseBean?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!

        // Zone "86" is written both in the signed map and in the call, so change the two together.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "zone" to "86",
                "phone" to phone,
                "ts" to ts,
                "salt" to salt
            )
        )
        return awaitJava { NetworkApi.service.loginBySms(
            "86", phone, ts, salt, sign, it
        ) }
    }

    suspend fun reqHomeCommonRoomData(): ApiResponse<CommonRoomData?>? {
        return awaitJava { NetworkApi.service.getRoomInfo(it) }
    }

    suspend fun reqLogin(phone: String, code: String): ApiResponse<UserInfoData?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!

        // Signs the same zone and phone as reqCode, plus the code field, with a fresh ts and salt.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "zone" to "86",
                "phone" to phone,
                "code" to code,
                "ts" to ts,
                "salt" to salt
            )
        )
        // The values must match the signed map field for field: zone, phone, code, ts, salt, then
        // sign.
        return awaitJava { NetworkApi.service.loginByPhone(
            "86",
            phone,
            code,
            ts,
            salt,
            sign, it
        ) }
    }

    suspend fun reqLogout(): ApiResponse<BaseBean?>? {
        return awaitJava { NetworkApi.service.logout(it) }
    }

    /**
     * Returns an unexecuted Call like reqAdConfigData; the channel name is sent unsigned.
     */
    fun getRtcAgoraToken(channelName: String): Call<ApiResponse<AgoraTokenBean>> {
        return NetworkApi.service.getAgoraRtcToken(channelName)
    }

    /**
     * Takes no channel argument, unlike getRtcAgoraToken, and also returns an unexecuted Call.
     */
    fun getRtmAgoraToken(): Call<ApiResponse<AgoraTokenBean>> {
        return NetworkApi.service.getAgoraP2pToken()
    }

    suspend fun reqUserInfoData(): ApiResponse<UserInfoData?>? {
        return awaitJava { NetworkApi.service.getUserInfo(it) }
    }

    /**
     * Uses jsonService, and the list inside the response is non-nullable, unlike most other
     * methods here.
     */
    suspend fun reqMainWebData(): ApiResponse<ArrayList<MainWebBean>>? {
        return awaitJava { NetworkApi.jsonService.fetchMainWebConfig(it) }
    }

    /**
     * Both page and size come from the caller, unlike the ranking methods below, which fix the
     * size at 20.
     */
    suspend fun reqRoomWebData(page: Int, size: Int): ApiResponse<MutableList<MainWebBean>?>? {
        return awaitJava { NetworkApi.service.fetchHotRecommend(
            page,
            size, it
        ) }
    }

    suspend fun reqSignInWithAuth(token: String): ApiResponse<UserInfoData?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!
        val zone = ""
        // The same zone variable is signed and passed as the second argument after token, so the
        // two cannot drift apart.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "phone" to zone,
                "token" to token,
                "ts" to ts,
                "salt" to salt
            )
        )
        // Argument order here is token, zone, ts, salt, sign, which differs from the order of the
        // signed map.
        return awaitJava { NetworkApi.service.loginByJverify(
            token,
            zone,
            ts,
            salt,
            sign, it
        ) }
    }

    suspend fun getWeiBoData(page: String): ApiResponse<WeiBoHotData?>? {
        // cid is always "0" and ps always 50. Only the page varies.
        return awaitJava { NetworkApi.service.fetchWeiboHotList(
            0.toString(), page, 50, it
        ) }
    }

    suspend fun getZhiHuData(page: String): ApiResponse<ZhiHuHotData?>? {
        // Uses the same fixed category "0" and page size 50 as getWeiBoData.
        return awaitJava { NetworkApi.service.fetchZhihuHotList(
            0.toString(), page, 50, it
        ) }
    }

    suspend fun getBliVideoClassifyBean(): ApiResponse<BiliVideoClassifyData?>? {
        return awaitJava { NetworkApi.service.fetchBiliVideoCategories(it) }
    }

    suspend fun getBliArticleClassifyBean(): ApiResponse<BiliArticleClassifyData?>? {
        return awaitJava { NetworkApi.service.fetchBiliArticleCategories(it) }
    }

    suspend fun getDouYinVideoClassifyBean(): ApiResponse<TikTokVideoClassifyData?>? {
        return awaitJava { NetworkApi.service.fetchTikTokVideoCategories(it) }
    }

    /**
     * Takes no arguments and returns the category list in the same response type as
     * getBliVideoClassifyBean.
     */
    suspend fun getNeteaseMusicClassifyBean(): ApiResponse<BiliVideoClassifyData?>? {
        return awaitJava { NetworkApi.service.fetchMusicCategories(it) }
    }

    suspend fun getAvatarOssToken(): ApiResponse<UploadAvatarTokenBean?>? {
        return awaitJava { NetworkApi.service.getAvatarUploadToken(it) }
    }

    suspend fun reviseProfile(
        nick: String, avatar: String
    ): ApiResponse<UserInfoData?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!
        // The nickname and avatar are signed under the keys nickname and avatar, and the same two
        // values are passed in the same order to updateUserInfo.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "nickname" to nick,
                "avatar" to avatar,
                "ts" to ts,
                "salt" to salt
            )
        )
        return awaitJava { NetworkApi.service.updateUserInfo(
            nick, avatar, ts, salt, sign, it
        ) }
    }

    /**
     * Unlike pushRoomAlive, pushRoomDestroy and changeRoomSignalToNum, this sends the signal
     * without ts, salt or sign.
     */
    suspend fun reviseRoomSignal(
        signal: String
    ): ApiResponse<CreateRoomSignalData?>? {
        return awaitJava { NetworkApi.service.createCipher(signal, it) }
    }

    suspend fun getDouYinVideoDataFromClassify(classifyId: String, page: String): ApiResponse<TikTokVideoData?>? {
        // The four ranking methods share this shape: category id and page as strings, with the
        // page size fixed at 20.
        return awaitJava { NetworkApi.service.fetchTikTokVideoRanking(
            classifyId,
            page,
            20, it
        ) }
    }

    suspend fun getBliVideoDataFromClassify(classifyId: String, page: String): ApiResponse<BiliVideoData?>? {
        return awaitJava { NetworkApi.service.fetchBiliVideoRanking(
            classifyId,
            page,
            20, it
        ) }
    }

    suspend fun getBliArticleDataFromClassify(
        classifyId: String, page: String
    ): ApiResponse<BiliArticleData?>? {
        return awaitJava { NetworkApi.service.fetchBiliArticleRanking(
            classifyId,
            page,
            20, it
        ) }
    }

    suspend fun getNeteaseMusicDataFromClassify(
        classifyId: String, page: String
    ): ApiResponse<NeteaseMusicData?>? {
        return awaitJava { NetworkApi.service.fetchMusicRanking(
            classifyId,
            page,
            20, it
        ) }
    }

    /**
     * Sends only the uid, with no signature.
     */
    suspend fun blockUser(uid: String): ApiResponse<BaseBean?>? {
        return awaitJava { NetworkApi.service.banUser(uid, it) }
    }

    suspend fun pushRoomAlive(signal: String): ApiResponse<ChangeRoomSignalToNumData?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!
        // pushRoomAlive, pushRoomDestroy and changeRoomSignalToNum sign an identical map keyed
        // cipher, ts and salt, and differ only in the service method they call.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "cipher" to signal,
                "ts" to ts,
                "salt" to salt
            )
        )
        // The signal, ts and salt passed here must be the same values that went into the map
        // above.
        return awaitJava { NetworkApi.service.reportCipherHeartbeat(
            signal, ts, salt, sign, it
        ) }
    }

    suspend fun pushRoomDestroy(signal: String): ApiResponse<ChangeRoomSignalToNumData?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!
        // Signed exactly as in pushRoomAlive, but sent to endCipherHeartbeat.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "cipher" to signal,
                "ts" to ts,
                "salt" to salt
            )
        )
        return awaitJava { NetworkApi.service.endCipherHeartbeat(
            signal, ts, salt, sign, it
        ) }
    }

    suspend fun changeRoomSignalToNum(signal: String): ApiResponse<ChangeRoomSignalToNumData?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!
        // Uses the same signed fields as the two heartbeat calls; the response type
        // ChangeRoomSignalToNumData is shared with them too.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "cipher" to signal,
                "ts" to ts,
                "salt" to salt
            )
        )
        // Sent to exchangeCipher with arguments in the order signal, ts, salt, sign.
        return awaitJava { NetworkApi.service.exchangeCipher(
            signal, ts, salt, sign, it
        ) }
    }
}
