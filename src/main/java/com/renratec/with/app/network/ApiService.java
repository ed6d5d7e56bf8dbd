/*
 * Declares the app's backend HTTP endpoints as a Retrofit interface: login and account calls,
 * content rankings and category lists, room cipher and Agora token calls, VIP goods and payment
 * orders, and an avatar upload token. Every method returning Object takes a trailing Continuation,
 * which makes it a Kotlin suspend function to Retrofit, so Kotlin callers await the typed
 * ApiResponse directly. Only the two Agora token methods return a Call instead, for callers that
 * execute or enqueue it themselves. The nested ApiBaseUrl holds the base URL that every relative
 * path here resolves against, fixed once when that class is first initialized.
 */
package com.renratec.with.app.network;

import com.renratec.with.app.constant.AppLinks;
import com.renratec.with.data.model.ALiPayOrderData;
import com.renratec.with.data.model.AgoraTokenBean;
import com.renratec.with.data.model.ApiResponse;
import com.renratec.with.data.model.BaseBean;
import com.renratec.with.data.model.BiliArticleClassifyData;
import com.renratec.with.data.model.BiliArticleData;
import com.renratec.with.data.model.BiliVideoClassifyData;
import com.renratec.with.data.model.BiliVideoData;
import com.renratec.with.data.model.ChangeRoomSignalToNumData;
import com.renratec.with.data.model.CommonRoomData;
import com.renratec.with.data.model.CreateRoomSignalData;
import com.renratec.with.data.model.MainWebBean;
import com.renratec.with.data.model.NeteaseMusicData;
import com.renratec.with.data.model.PayResultData;
import com.renratec.with.data.model.TikTokVideoClassifyData;
import com.renratec.with.data.model.TikTokVideoData;
import com.renratec.with.data.model.UploadAvatarTokenBean;
import com.renratec.with.data.model.UserInfoData;
import com.renratec.with.data.model.VipChargeHistoryData;
import com.renratec.with.data.model.VipOrderBean;
import com.renratec.with.data.model.WXPayOrderData;
import com.renratec.with.data.model.WeiBoHotData;
import com.renratec.with.data.model.ZhiHuHotData;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * app 后端接口
 */
public interface ApiService {

    /**
     * app 服务api 地址
     */
    final class ApiBaseUrl {
        /**
         * Single shared instance, in the style of a Kotlin object, and the private constructor
         * below keeps it the only one. It is created before the static block assigns baseUrl,
         * which does no harm because the constructor reads nothing and getBaseUrl reads the field
         * at call time.
         */
        static final ApiBaseUrl INSTANCE = new ApiBaseUrl();

        /**
         * Set exactly once, in the static block, and never reassigned; being static, it is shared
         * by every reference to the instance.
         */
        @NotNull
        private static final String baseUrl;

        static {
            // Evaluated once, when ApiBaseUrl is first initialized: if privacy has been accepted
            // at that moment, the address with its own port and an app/ path is used, otherwise
            // the other host. A later change to the privacy flag does not switch the URL for the
            // rest of the process. Both values end in a slash, which keeps the app/ segment: with
            // the first, the path account/log/out resolves to .../app/account/log/out, whereas a
            // path starting with a slash would replace app/.
            baseUrl = (AppLinks.INSTANCE.getPrivacyAccepted()) ? "https://203.0.113.10:18110/app/": "https://api.service.example/";
        }

        /**
         * Private so no other instance can exist; callers reach the URL through INSTANCE or the
         * interface's apiBaseUrl field.
         */
        private ApiBaseUrl(){
        }

        /**
         * Returns the value chosen in the static block, which cannot be null since both branches
         * assign a literal.
         */
        @NotNull
        public final String getBaseUrl() {
            return baseUrl;
        }
    }

    /**
     * Interface fields are implicitly public static final, so this exposes the singleton as
     * ApiService.apiBaseUrl; reading it triggers ApiBaseUrl initialization and so the one-time
     * base URL choice.
     */
    ApiBaseUrl apiBaseUrl = ApiBaseUrl.INSTANCE;

    //========== 登录相关 ===============================================================================

    @POST("account/log/out")
    @Nullable
    Object logout(@NotNull Continuation<? super ApiResponse<BaseBean>> continuation);

    @FormUrlEncoded
    @POST("account/log/in")
    @Nullable
    Object loginByPhone(
            @Field("zone") @NotNull String zone,
            @Field("phone") @NotNull String phone,
            @Field("code") @NotNull String code,
            @Field("ts") @NotNull String ts,
            @Field("salt") @NotNull String salt,
            @Field("sign") @NotNull String sign,
            @NotNull Continuation<? super ApiResponse<UserInfoData>> continuation);

    /**
     * Same fields as loginByPhone minus code, posted to sms/login, and the response is a bare
     * BaseBean, so no user data comes back from this call.
     */
    @FormUrlEncoded
    @POST("sms/login")
    @Nullable
    Object loginBySms(
            @Field("zone") @NotNull String zone,
            @Field("phone") @NotNull String phone,
            @Field("ts") @NotNull String ts,
            @Field("salt") @NotNull String salt,
            @Field("sign") @NotNull String sign,
            @NotNull Continuation<? super ApiResponse<BaseBean>> continuation);


    //获取极光一键登录接口
    @FormUrlEncoded
    @POST("account/login/jverify")
    @Nullable
    Object loginByJverify(
            @Field("token") @NotNull String token,
            @Field("phone") @NotNull String phone,
            @Field("ts") @NotNull String ts,
            @Field("salt") @NotNull String salt,
            @Field("sign") @NotNull String sign,
            @NotNull Continuation<? super ApiResponse<UserInfoData>> continuation);


    /**
     * GET with no parameters: nothing in a request built from this signature names the user, so
     * which UserInfoData comes back depends on request data not declared here.
     */
    @GET("account/get/user/info")
    @Nullable
    Object getUserInfo(@NotNull Continuation<? super ApiResponse<UserInfoData>> continuation);

    @FormUrlEncoded
    @POST("account/update/user/info")
    @Nullable
    Object updateUserInfo(@Field("nickname") @NotNull String nickname,
                          @Field("avatar") @NotNull String avatar,
                          @Field("ts") @NotNull String ts,
                          @Field("salt") @NotNull String salt,
                          @Field("sign") @NotNull String sign,
                          @NotNull Continuation<? super ApiResponse<UserInfoData>> continuation);

    /**
     * Sends only uid, with no ts, salt or sign fields unlike the signed account POSTs here, and
     * expects just a BaseBean.
     */
    @FormUrlEncoded
    @POST("account/ban/user")
    @Nullable
    Object banUser(@Field("uid") @NotNull String uid, @NotNull Continuation<? super ApiResponse<BaseBean>> continuation);


    //=========== 今日推荐 =====================================================================================
    /**
     * 今日推荐数据
     *
     * @param version 数据版本
     * @param type    数据类型
     * @param c       续体
     */
    @GET("tactics/hot/recommend")
    @Nullable
    Object fetchHotRecommend(@Query("version") int version,
                             @Query("type") int type,
                             @NotNull Continuation<? super ApiResponse<List<MainWebBean>>> c);

    /**
     * B站视频分类
     *
     * @param c 续体
     */
    @Headers("Cache-Control:public,max-age=43200")
    @GET("fetch-content/bilibili/video/categories")
    @Nullable
    Object fetchBiliVideoCategories(@NotNull Continuation<? super ApiResponse<BiliVideoClassifyData>> c);

    /**
     * B站视频数据
     *
     * @param cid 视频分类 id
     * @param pn  页码
     * @param ps  每页数据大小
     * @param c   续体
     */
    @GET("fetch-content/bilibili/video/ranking")
    @Nullable
    Object fetchBiliVideoRanking(@Query("rid") @NotNull String cid,
                                 @Query("pn") @NotNull String pn,
                                 @Query("ps") int ps,
                                 @NotNull Continuation<? super ApiResponse<BiliVideoData>> c);

    /**
     * B站文章分类
     *
     * @param c 续体
     */
    @Headers("Cache-Control:public,max-age=43200")
    @GET("fetch-content/bilibili/article/categories")
    @Nullable
    Object fetchBiliArticleCategories(@NotNull Continuation<? super ApiResponse<BiliArticleClassifyData>> c);

    /**
     * B站文章数据
     *
     * @param cid 文章分类 id
     * @param pn  页码
     * @param ps  每页数据大小
     * @param c   续体
     */
    @GET("fetch-content/bilibili/article/ranking")
    @Nullable
    Object fetchBiliArticleRanking(
            @Query("cid") @NotNull String cid,
            @Query("pn") @NotNull String pn,
            @Query("ps") int ps,
            @NotNull Continuation<? super ApiResponse<BiliArticleData>> c);

    /**
     * 音乐分类
     *
     * @param c 续体
     */
    @Headers("Cache-Control:public,max-age=43200")
    @GET("fetch-content/netease/music/categories")
    @Nullable
    Object fetchMusicCategories(@NotNull Continuation<? super ApiResponse<BiliVideoClassifyData>> c);

    /**
     * 查看音乐列表
     *
     * @param cid 类型id
     * @param pn  页数
     * @param ps  每页最大数量
     */
    @GET("fetch-content/netease/music/ranking")
    @Nullable
    Object fetchMusicRanking(
            @Query("cid") @NotNull String cid,
            @Query("pn") @NotNull String pn,
            @Query("ps") int ps,
            @NotNull Continuation<? super ApiResponse<NeteaseMusicData>> continuation);

    /**
     * 查看微博热搜
     *
     * @param cid 类型id
     * @param pn  页数
     * @param ps  每页最大数量
     */
    @GET("fetch-content/weibo/hot/list")
    @Nullable
    Object fetchWeiboHotList(
            @Query("cid") @NotNull String cid,
            @Query("pn") @NotNull String pn,
            @Query("ps") int ps,
            @NotNull Continuation<? super ApiResponse<WeiBoHotData>> continuation);

    /**
     * 查看知乎热搜
     *
     * @param cid 类型id
     * @param pn  页数
     * @param ps  每页最大数量
     */
    @GET("fetch-content/zhihu/hot/list")
    @Nullable
    Object fetchZhihuHotList(
            @Query("cid") @NotNull String cid,
            @Query("pn") @NotNull String pn,
            @Query("ps") int ps,
            @NotNull Continuation<? super ApiResponse<ZhiHuHotData>> continuation);

    /**
     * 抖音视频分类
     *
     * @param c 续体
     */
    @Headers("Cache-Control:public,max-age=43200")
    @GET("fetch-content/douyin/video/categories")
    @Nullable
    Object fetchTikTokVideoCategories(@NotNull Continuation<? super ApiResponse<TikTokVideoClassifyData>> c);

    /**
     * 抖音视频数据
     *
     * @param cid 视频分类 id
     * @param pn  页码
     * @param ps  每页数据大小
     * @param c   续体
     */
    @GET("fetch-content/douyin/video/ranking")
    @Nullable
    Object fetchTikTokVideoRanking(@Query("cid") @NotNull String cid,
                                   @Query("pn") @NotNull String pn,
                                   @Query("ps") int ps,
                                   @NotNull Continuation<? super ApiResponse<TikTokVideoData>> c);

    //========== 房间相关================================================================================

    /**
     * 创建房间暗号
     *
     * @param cipher 房间暗号
     */
    @FormUrlEncoded
    @POST("cipher/create")
    @Nullable
    Object createCipher(@Field("cipher") @NotNull String cipher,
                        @NotNull Continuation<? super ApiResponse<CreateRoomSignalData>> continuation);

    /**
     * Exchanges a cipher for ChangeRoomSignalToNumData, signed with the same ts, salt and sign
     * fields as the login calls; createCipher above, by contrast, sends the cipher without them.
     */
    @FormUrlEncoded
    @POST("cipher/exchange")
    @Nullable
    Object exchangeCipher(
            @Field("cipher") @NotNull String cipher,
            @Field("ts") @NotNull String ts,
            @Field("salt") @NotNull String salt,
            @Field("sign") @NotNull String sign,
            @NotNull Continuation<? super ApiResponse<ChangeRoomSignalToNumData>> continuation);

    /**
     * Same request and response shape as exchangeCipher, posted to cipher/heart/report; only the
     * path tells the two apart, so arguments meant for one still compile when passed to the other.
     */
    @FormUrlEncoded
    @POST("cipher/heart/report")
    @Nullable
    Object reportCipherHeartbeat(
            @Field("cipher") @NotNull String cipher,
            @Field("ts") @NotNull String ts,
            @Field("salt") @NotNull String salt,
            @Field("sign") @NotNull String sign,
            @NotNull Continuation<? super ApiResponse<ChangeRoomSignalToNumData>> continuation);

    /**
     * Identical signature to reportCipherHeartbeat but posted to cipher/heart/end, again returning
     * ChangeRoomSignalToNumData.
     */
    @FormUrlEncoded
    @POST("cipher/heart/end")
    @Nullable
    Object endCipherHeartbeat(
            @Field("cipher") @NotNull String cipher,
            @Field("ts") @NotNull String ts,
            @Field("salt") @NotNull String salt,
            @Field("sign") @NotNull String sign,
            @NotNull Continuation<? super ApiResponse<ChangeRoomSignalToNumData>> continuation);


    /**
     * 获取房间信息
     *
     * @param c 续体
     */
    @GET("tactics/room/info")
    @Nullable
    Object getRoomInfo(@NotNull Continuation<? super ApiResponse<CommonRoomData>> c);

    /**
     * 获取声网 token
     */
    @FormUrlEncoded
    @POST("token/agora/rtc")
    @NotNull
    Call<ApiResponse<AgoraTokenBean>> getAgoraRtcToken(@Field("channelName") @NotNull String channelName);

    /**
     * 获取声网token
     */
    @GET("token/agora/p2p/message")
    @NotNull
    Call<ApiResponse<AgoraTokenBean>> getAgoraP2pToken();

    //========== Vip相关 ====================================================================================

    /**
     * 获取vip商品信息
     *
     * @param c 续体
     */
    @GET("vip/goods/list")
    @Nullable
    Object fetchVipGoodsList(@NotNull Continuation<? super ApiResponse<List<VipOrderBean>>> c);


    /**
     * 提交微信的订单
     *
     * @param gid 商品id
     * @param c   续体
     */
    @FormUrlEncoded
    @POST("wxpay/unify/order")
    @Nullable
    Object createWxpayOrder(
            @Field("gid") @NotNull String gid,
            @NotNull Continuation<? super ApiResponse<WXPayOrderData>> c);


    /**
     * 提交支付宝订单
     *
     * @param gid 商品id
     * @param c   续体
     */
    @FormUrlEncoded
    @POST("alipay/unify/order")
    @Nullable
    Object createAlipayOrder(
            @Field("gid") @NotNull String gid,
            @NotNull Continuation<? super ApiResponse<ALiPayOrderData>> c);

    /**
     * 查询订单结果
     *
     * @param orderNo 订单号
     * @param c       续体
     */
    @FormUrlEncoded
    @POST("vip/order/result")
    @Nullable
    Object queryVipOrderResult(
            @Field("orderNo") @NotNull String orderNo,
            @Field("ts") @NotNull String ts,
            @Field("salt") @NotNull String salt,
            @Field("sign") @NotNull String sign,
            @NotNull Continuation<? super ApiResponse<PayResultData>> c);

    /**
     * vip订单日志
     *
     * @param pn 页码
     * @param ps 页的条数
     * @param c  续体
     */
    @GET("vip/order/logs")
    @Nullable
    Object fetchVipOrderLogs(@Query("pn") int pn,
                             @Query("ps") int ps,
                             @NotNull Continuation<? super ApiResponse<VipChargeHistoryData>> c);

    //==============  其他 ======================================================================================

    /**
     * 获取oss头像上传token
     */
    @GET("token/oss/upload/avatar")
    @Nullable
    Object getAvatarUploadToken(@NotNull Continuation<? super ApiResponse<UploadAvatarTokenBean>> c);

}
