/*
 * Declares Retrofit calls that fetch static JSON config files: basic app config and ad policy as
 * Call objects the caller executes or enqueues, and the main web list as a suspend call whose
 * request header asks for caching up to 1440 seconds, that is 24 minutes. Paths resolve against
 * the fixed base URL held in ConfigBaseUrl.
 */
package com.renratec.with.app.network;

import com.renratec.admodule.ad.config.AdPolicyBean;
import com.renratec.with.data.model.ApiResponse;
import com.renratec.with.data.model.AppBasicData;
import com.renratec.with.data.model.MainWebBean;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * app 配置文件接口
 */
public interface ConfigService {
    final class ConfigBaseUrl {
        static final ConfigBaseUrl INSTANCE = new ConfigBaseUrl();

        /**
         * Assigned once in the static block; unlike ApiBaseUrl's, it depends on no runtime flag.
         */
        @NotNull private static String baseUrl;

        static {
            baseUrl = "https://static.config.example/";
        }

        private ConfigBaseUrl(){
        }

        @NotNull
        public final String getBaseUrl() {
            return baseUrl;
        }
    }
    ConfigBaseUrl configBaseUrl = ConfigBaseUrl.INSTANCE;

    /**
     * 基础配置文件
     * @return 配置bean
     */
    @GET("basic/config.json")
    @NotNull
    Call<AppBasicData> fetchBasicConfig();

    /**
     * 广告配置
     * @return 广告bean
     */
    @GET("content/json/ads/With-Android.json")
    @NotNull
    Call<AdPolicyBean> fetchAdsConfig();


    /**
     * main web 客户端 config data
     *
     * @param c 续体
     */
    @Headers("Cache-Control:public,max-age=1440")
    @GET("main_web/config.json")
    @Nullable
    Object fetchMainWebConfig(@NotNull Continuation<? super ApiResponse<ArrayList<MainWebBean>>> c);
}
