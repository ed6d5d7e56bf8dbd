package com.renratec.with.app.service;

import com.tencent.smtt.sdk.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Page scripts for one site. Results come back later through the callbacks, as evaluateJavascript
 * delivers them. getBridgeName gives the site's login page URL.
 * Each setter takes a com.tencent.smtt.sdk.WebView, not android.webkit.WebView, so implementations
 * only accept that type.
 */
public interface WebViewCallbacks {

    /**
     * 获取字符串
     *
     * @return webview bridge 名
     */
    @NotNull
    String getBridgeName();


    /**
     * Unlike the other setters, this one also takes a float time (the video position in seconds),
     * and its callback receives no value.
     */
    void setScrollCallback(@NotNull WebView webView, float time, @NotNull Function0<Unit> callback);

    /**
     * 第一次加载网页回调
     *
     * @param webView 视图
     * @param callback  回调
     */
    void setPageLoadStartCallback(@NotNull WebView webView, @NotNull Function0<Unit> callback);

    /**
     * 进度回调
     *
     * @param webView 当前内核
     * @param callback 回调
     */
    void setProgressCallback(@NotNull WebView webView, @NotNull Function1<? super Float, Unit> callback);


    /**
     * 当前页是否在加载状态
     *
     * @param webView 内核
     * @param callback 回调
     */
    void setLoadingCallback(@NotNull WebView webView, @NotNull Function1<? super Boolean, Unit> callback);
}
