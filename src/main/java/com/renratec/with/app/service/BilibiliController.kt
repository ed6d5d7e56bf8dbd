/*
 * Drives a Bilibili page in an X5 WebView by running JavaScript in it. It nudges a paused video
 * into play, reads and seeks the video's current time, and judges login from the header avatar.
 * Each callback reports through onFinish once its script returns.
 */
package com.renratec.with.app.service

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.smtt.sdk.WebView

class BilibiliController : WebViewCallbacks {
    /**
     * Waits delay ms on the UI thread, then checks whether the first video with a src is paused. A
     * "true" result clicks the first player icon and checks again. Starting from count 0, this
     * allows four clicks before the fifth check calls onFinish; any result other than "true" calls
     * it sooner.
     */
    private fun postPlayingCheck(webView: WebView, count: Int = 0, delay: Long = 3000, onFinish: () -> Unit) {
        val nextCount = count + 1
        ThreadUtils.runOnUiThreadDelayed(
            Runnable {
                webView.evaluateJavascript(
                    "javascript:document.querySelector('video[src]').paused"
                ) { result ->
                    if ("true".contentEquals(result) && nextCount < 5) {
                        webView.evaluateJavascript(
                            "javascript:document.getElementsByClassName(\"bilibili-player-iconfont\")[0].click()",
                            null
                        )
                        // Retries use the default 3000 ms delay, not the delay the caller passed.
                        postPlayingCheck(webView, nextCount, onFinish = onFinish)
                    } else {
                        onFinish()
                    }
                }
            }, delay
        )
    }

    override fun setPageLoadStartCallback(webView: WebView, onFinish: () -> Unit) {
        postPlayingCheck(webView, onFinish = onFinish)

    }

    override fun setProgressCallback(webView: WebView, onFinish: (progress: Float) -> Unit) {
        // 获取进度
        webView.evaluateJavascript(
            "javascript:document.querySelector('#bilibiliPlayer .bilibili-player-video > video').currentTime"
        ) { t ->
            if (TextUtils.isEmpty(t)) return@evaluateJavascript
            // An empty or "null" result, such as when no video matches the selector, skips
            // onFinish.
            if (!t.contentEquals("null"))
                onFinish(t.toFloat())
        }
    }

    override fun setLoadingCallback(webView: WebView, onFinish: (loading: Boolean) -> Unit) {
        webView.evaluateJavascript("javascript:document.getElementsByClassName(\"face\")[0].getElementsByTagName(\"img\")[0].src") { result ->
            LogUtils.i("登录获取:", result)
            if (!TextUtils.isEmpty(result)) {
                // An avatar src containing "login" reports false (logged out). Any other non-empty
                // result, "null" included, reports true, and so does an empty one.
                onFinish(!result.contains("login"))
            } else {
                onFinish(true)
            }
        }
    }

    override fun getBridgeName(): String = "https://passport.bilibili.com/login"

    override fun setScrollCallback(webView: WebView, time: Float, onFinish: () -> Unit) {
        // 设置播放进度
        webView.evaluateJavascript(
            "javascript:document.querySelector('#bilibiliPlayer .bilibili-player-video > video').currentTime = $time"
        ) { t ->
            onFinish()
        }
    }
}
