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
import retrofit2.Call

class HttpRequestManger {

    companion object {
        /**
         * There is one shared instance. The SYNCHRONIZED lazy keeps concurrent first calls from
         * creating two.
         */
        val instance: HttpRequestManger by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HttpRequestManger()
        }
    }

    /**
     * This returns an unexecuted Retrofit Call. Nothing goes out until the caller runs execute or
     * enqueue.
     */
    fun reqAdConfigData(): Call<AdPolicyBean> {
        return NetworkApi.jsonService.getAdConfig()
    }

    fun reqAppBasicConfigData(): Call<AppBasicData> {
        return NetworkApi.jsonService.getAppBasicConfig()
    }

    /**
     * Each suspend method returns the service's ApiResponse as is, and it may be null. Callers
     * handle null and failure.
     */
    suspend fun reqVipOrder(): ApiResponse<MutableList<VipOrderBean>?>? {
        return NetworkApi.service.getVipOrders()
    }

    suspend fun reqVipHistoryOrder(page: Int): ApiResponse<VipChargeHistoryData?>? {
        // The page size is fixed at 20. Only the page number comes from the caller.
        return NetworkApi.service.getVipChargeHistory(page = page, pageSize = 20)
    }

    suspend fun reqAliPayOrder(orderNo: String): ApiResponse<ALiPayOrderData?>? {
        return NetworkApi.service.getALiPayOrder(orderNo = orderNo)
    }

    suspend fun reqWXPayOrder(orderNo: String): ApiResponse<WXPayOrderData?>? {
        return NetworkApi.service.getWXPayOrder(orderNo = orderNo)
    }

    /**
     * ts and salt are made once and used both in the signed map and in the request, so the sign
     * covers exactly the values sent. Regenerating either after signing would make them disagree.
     */
    suspend fun reqPayResult(orderNo: String): ApiResponse<PayResultData?>? {
        val ts = System.currentTimeMillis().toString()
        // The !! throws if randomString returns null, before any request is sent.
        val salt = NumberFormatUtils.randomString(32)!!

        val sign = NumberFormatUtils.signParams(
            mapOf(
                "orderNo" to orderNo,
                "ts" to ts,
                "salt" to salt
            )
        )
        return NetworkApi.service.getPayResult(orderNo = orderNo, ts = ts, salt = salt, sign = sign)
    }

    suspend fun reqCode(phone: String): ApiResponse<BaseBean?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!

        // The zone literal here must stay equal to the one passed to sendSmsCode, or the sign
        // covers a different value than the one sent.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "zone" to "86",
                "phone" to phone,
                "ts" to ts,
                "salt" to salt
            )
        )
        return NetworkApi.service.sendSmsCode(
            zone = "86", phone = phone, ts = ts, salt = salt, sign = sign
        )
    }

    suspend fun reqHomeCommonRoomData(): ApiResponse<CommonRoomData?>? {
        return NetworkApi.service.getHomeCommonRoom()
    }

    suspend fun reqLogin(phone: String, code: String): ApiResponse<UserInfoData?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!

        // zone, phone and code are signed with the same values that are passed to login below.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "zone" to "86",
                "phone" to phone,
                "code" to code,
                "ts" to ts,
                "salt" to salt
            )
        )
        return NetworkApi.service.login(
            zone = "86",
            phone = phone,
            code = code,
            ts = ts,
            salt = salt,
            sign = sign
        )
    }

    suspend fun reqLogout(): ApiResponse<BaseBean?>? {
        return NetworkApi.service.logout()
    }

    /**
     * Unlike the suspend calls, the two token methods hand back a Call for the caller to run.
     */
    fun getRtcAgoraToken(channelName: String): Call<ApiResponse<AgoraTokenBean?>> {
        return NetworkApi.service.getRtcAgoraToken(channelName)
    }

    fun getRtmAgoraToken(): Call<ApiResponse<AgoraTokenBean?>> {
        return NetworkApi.service.getRtmAgoraToken()
    }

    suspend fun reqUserInfoData(): ApiResponse<UserInfoData?>? {
        return NetworkApi.service.getUserInfo()
    }

    /**
     * This goes through jsonService, like the ad and basic config, while most requests here use
     * service.
     */
    suspend fun reqMainWebData(): ApiResponse<ArrayList<MainWebBean>>? {
        return NetworkApi.jsonService.getMainWebData()
    }

    suspend fun reqRoomWebData(page: Int, size: Int): ApiResponse<MutableList<MainWebBean>?>? {
        return NetworkApi.service.getRoomWebData(
            page = page,
            size = size
        )
    }

    suspend fun reqSignInWithAuth(token: String): ApiResponse<UserInfoData?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!
        val zone = ""
        // The value sent as phone is the zone local, and that same local goes into the signed map
        // under the key phone.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "phone" to zone,
                "token" to token,
                "ts" to ts,
                "salt" to salt
            )
        )
        return NetworkApi.service.signInWithAuth(
            phone = zone,
            ts = ts,
            salt = salt,
            sign = sign,
            token = token
        )
    }

    suspend fun getWeiBoData(perac: String): ApiResponse<WeiBoHotData?>? {
        // page is always "0" and size always 50. Only pageSize varies, taken from perac.
        return NetworkApi.service.getWeiBoData(
            page = 0.toString(), pageSize = perac, size = 50
        )
    }

    suspend fun getZhiHuData(perac: String): ApiResponse<ZhiHuHotData?>? {
        return NetworkApi.service.getZhiHuData(
            page = 0.toString(), pageSize = perac, size = 50
        )
    }

    suspend fun getBliVideoClassifyBean(): ApiResponse<BiliVideoClassifyData?>? {
        return NetworkApi.service.getVideoClassify()
    }

    suspend fun getBliArticleClassifyBean(): ApiResponse<BiliArticleClassifyData?>? {
        return NetworkApi.service.getArticleClassify()
    }

    suspend fun getDouYinVideoClassifyBean(): ApiResponse<TikTokVideoClassifyData?>? {
        return NetworkApi.service.getDouYinVideoClassifyData()
    }

    suspend fun getAvatarOssToken(): ApiResponse<UploadAvatarTokenBean?>? {
        return NetworkApi.service.getAvatarOssToken()
    }

    suspend fun reviseProfile(
        nick: String, avatar: String
    ): ApiResponse<UserInfoData?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!
        // The map keys are the signed field names, not the Kotlin parameter names. nick is signed
        // as nickname.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "nickname" to nick,
                "avatar" to avatar,
                "ts" to ts,
                "salt" to salt
            )
        )
        return NetworkApi.service.reviseProfile(
            nick = nick, avatar = avatar, ts = ts, salt = salt, sign = sign
        )
    }

    suspend fun reviseRoomSignal(
        signal: String
    ): ApiResponse<CreateRoomSignalData?>? {
        return NetworkApi.service.reviseRoomSignal(signal)
    }

    /**
     * Classify queries pass a fixed page size of 20 as the third argument.
     */
    suspend fun getDouYinVideoDataFromClassify(classifyId: String, perac: String): ApiResponse<TikTokVideoData?>? {
        return NetworkApi.service.getDouYinVideoDataFromClassify(
            classifyId,
            perac,
            20
        )
    }

    suspend fun getBliVideoDataFromClassify(classifyId: String, perac: String): ApiResponse<BiliVideoData?>? {
        return NetworkApi.service.getVideoDataFromClassify(
            classifyId,
            perac,
            20
        )
    }

    suspend fun getBliArticleDataFromClassify(
        classifyId: String, perac: String
    ): ApiResponse<BiliArticleData?>? {
        return NetworkApi.service.getArticleDataFromClassify(
            classifyId,
            perac,
            20
        )
    }

    suspend fun getNeteaseMusicDataFromClassify(
        classifyId: String, perac: String
    ): ApiResponse<NeteaseMusicData?>? {
        return NetworkApi.service.getNeteaseMusicDataFromClassify(
            classifyId,
            perac,
            20
        )
    }

    suspend fun blockUser(uid: String): ApiResponse<BaseBean?>? {
        return NetworkApi.service.blockUser(uid = uid)
    }

    suspend fun pushRoomAlive(signal: String): ApiResponse<ChangeRoomSignalToNumData?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!
        // signal is signed under the key cipher. pushRoomDestroy and changeRoomSignalToNum sign
        // the same three keys the same way.
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "cipher" to signal,
                "ts" to ts,
                "salt" to salt
            )
        )
        return NetworkApi.service.pushRoomAlive(
            signal = signal, ts = ts, salt = salt, sign = sign
        )
    }

    suspend fun pushRoomDestroy(signal: String): ApiResponse<ChangeRoomSignalToNumData?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "cipher" to signal,
                "ts" to ts,
                "salt" to salt
            )
        )
        return NetworkApi.service.pushRoomDestroy(
            signal = signal, ts = ts, salt = salt, sign = sign
        )
    }

    suspend fun changeRoomSignalToNum(signal: String): ApiResponse<ChangeRoomSignalToNumData?>? {
        val ts = System.currentTimeMillis().toString()
        val salt = NumberFormatUtils.randomString(32)!!
        val sign = NumberFormatUtils.signParams(
            mapOf(
                "cipher" to signal,
                "ts" to ts,
                "salt" to salt
            )
        )
        return NetworkApi.service.changeRoomSignalToNum(
            signal = signal, ts = ts, salt = salt, sign = sign
        )
    }
}
