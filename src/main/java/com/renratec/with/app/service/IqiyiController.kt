/*
 * Gives an iQiyi mobile page the same script-driven controls. It clicks the big play icon once,
 * reads and seeks the element with id video, and checks login from the text of the first c-name
 * element.
 */
package com.renratec.with.app.service

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.tencent.smtt.sdk.WebView

class IqiyiController : WebViewCallbacks {
    /**
     * onFinish is never called here, and the click is not retried.
     */
    override fun setPageLoadStartCallback(webView: WebView, onFinish: () -> Unit) {
        webView.evaluateJavascript(
            "javascript:document.getElementsByClassName(\"c-player-icon c-player-big\")[0].click()",
            null
        )
    }

    override fun setProgressCallback(webView: WebView, onFinish: (progress: Float) -> Unit) {
        // 获取进度
        webView.evaluateJavascript(
            "javascript:document.getElementById('video').currentTime"
        ) { t ->
            if (TextUtils.isEmpty(t)) return@evaluateJavascript
            if (!t.contentEquals("null"))
                onFinish(t.toFloat())
        }
    }

    override fun setLoadingCallback(webView: WebView, onFinish: (loading: Boolean) -> Unit) {
        // The result arrives JSON-encoded, so blank text comes back as "\"\"" and reports false.
        // An empty result, or one containing null, reports nothing. Any other text, such as
        // "\"user\"", reports true.
        webView.evaluateJavascript("javascript:document.getElementsByClassName(\"c-name\")[0].textContent") { result ->
            LogUtils.i("登录获取：$result")
            if (!TextUtils.isEmpty(result)) {
                if (result.contains("\"\"")) {
                    onFinish(false)
                    return@evaluateJavascript
                }
            } else {
                return@evaluateJavascript
            }
            if (TextUtils.isEmpty(result)) {
                return@evaluateJavascript
            } else {
                if (result.contains("null")) {
                    return@evaluateJavascript
                }
            }
            onFinish(true)
        }
    }

    override fun getBridgeName(): String = "https://m.iqiyi.com/user.html#baseLogin"

    /**
     * onFinish fires once the assignment runs, whatever it returns.
     */
    override fun setScrollCallback(webView: WebView, time: Float, onFinish: () -> Unit) {
        // 设置播放进度
        webView.evaluateJavascript(
            "javascript:document.getElementById('video').currentTime = $time"
        ) { t ->
            onFinish()
        }
    }
}
