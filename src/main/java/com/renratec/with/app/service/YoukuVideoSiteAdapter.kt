/*
 * Controls a Youku page in an X5 WebView the same way as the Tencent adapter. Injected JavaScript
 * reads or sets the player video's currentTime and reads the profile nickname text. Private
 * ValueCallback classes parse each asynchronous result and pass it to the onFinish lambda.
 * Page-load start needs no action for this site.
 */
package com.renratec.with.app.service

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView

/**
 * 优酷视频适配器
 *
 */
class YoukuVideoSiteAdapter : WebViewCallbacks {
    /**
     * Left empty, so onFinish is never called here.
     */
    override fun setPageLoadStartCallback(mWebView: WebView, onFinish: () -> Unit) {
    }

    override fun setProgressCallback(mWebView: WebView, onFinish: (Float) -> Unit) {
        mWebView.evaluateJavascript(
            "javascript:document.querySelector('#ykPlayer .youku-film-player > video').currentTime",
            YoukuPlayTimeCallback(onFinish)
        )
    }

    override fun setLoadingCallback(mWebView: WebView, onFinish: (Boolean) -> Unit) {
        mWebView.evaluateJavascript(
            "javascript:document.getElementsByClassName(\"profile-userinfo-nicheng\")[0].textContent",
            YoukuLoginCallback(onFinish)
        )
    }

    override fun getBridgeName(): String {
        // Returns a fixed Youku mini-login page address whose returnUrl points to the Youku home
        // page.
        return "https://cnpassport.youku.com/mini_login.htm?spm=a2hww.12518357.profile.1&lang=zh_cn&appName=youku&appEntrance=youku&pid=YOUR_PID&isMobile=true&returnUrl=https%3A%2F%2Fwww.youku.com%2F"
    }

    override fun setScrollCallback(mWebView: WebView, time: Float, onFinish: () -> Unit) {
        // As with the Tencent adapter, the Float is written into the script as text, so 30.0 sets
        // currentTime to 30.0.
        mWebView.evaluateJavascript(
            "javascript:document.querySelector('#ykPlayer .youku-film-player > video').currentTime= $time",
            YoukuSeekCallback(onFinish)
        )
    }

    private class YoukuPlayTimeCallback(private val onFinish: (Float) -> Unit) : ValueCallback<String?> {
        override fun onReceiveValue(value: String?) {
            if (!TextUtils.isEmpty(value) && !value!!.contentEquals("null")) {
                // Only a non-empty result other than the text null is parsed; a result of 8.0
                // gives 8.0f.
                onFinish(value.toFloat())
            }
        }
    }

    private class YoukuLoginCallback(private val onFinish: (Boolean) -> Unit) : ValueCallback<String?> {
        override fun onReceiveValue(value: String?) {
            LogUtils.i("登录获取：$value")
            // textContent comes back as a JSON string, so any nickname text counts as logged in; a
            // null result or an empty one reports false.
            if (!TextUtils.isEmpty(value) && value != "null") {
                onFinish(true)
            } else {
                onFinish(false)
            }
        }
    }

    private class YoukuSeekCallback(private val onFinish: () -> Unit) : ValueCallback<String?> {
        override fun onReceiveValue(value: String?) {
            // Fires regardless of the returned value.
            onFinish()
        }
    }
}
