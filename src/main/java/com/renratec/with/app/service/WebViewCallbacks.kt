package com.renratec.with.app.service

import com.tencent.smtt.sdk.WebView

/**
 * Page scripts for one site. Results come back later through the callbacks, as evaluateJavascript
 * delivers them. getBridgeName gives the site's login page URL.
 */
interface WebViewCallbacks {
    fun setPageLoadStartCallback(webView: WebView, onFinish: () -> Unit)
    fun setProgressCallback(webView: WebView, onFinish: (progress: Float) -> Unit)
    fun setLoadingCallback(webView: WebView, onFinish: (loading: Boolean) -> Unit)
    fun getBridgeName(): String
    fun setScrollCallback(webView: WebView, time: Float, onFinish: () -> Unit)
}
