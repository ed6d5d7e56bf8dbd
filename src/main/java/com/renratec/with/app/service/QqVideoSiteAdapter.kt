/*
 * Drives a Tencent Video page inside an X5 WebView by injecting JavaScript through
 * evaluateJavascript and turning each string result into a Kotlin callback. Progress reads the
 * player video's currentTime, seeking writes it, and the login check reads the inline display
 * style of a user-text element. Each of these has a private ValueCallback class that parses the
 * result. Results arrive asynchronously, so callers receive values only through the onFinish
 * lambdas, never as return values.
 */
package com.renratec.with.app.service

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView

/**
 * 腾讯视频适配器
 *
 */
class QqVideoSiteAdapter : WebViewCallbacks {

    override fun setPageLoadStartCallback(mWebView: WebView, onFinish: () -> Unit) {
        // Clicks the first element with the given class names; no result callback is passed, so
        // nothing reports back when the script finishes.
        mWebView.evaluateJavascript(
            "javascript:document.getElementsByClassName(\"bilibili-player-iconfont bilibili-player-video-state-play\")"
                +"[0].click()", null
        )

    }

    override fun setProgressCallback(mWebView: WebView, onFinish: (Float) -> Unit) {
        mWebView.evaluateJavascript(
            "javascript:document.querySelector('#tenvideo_player video[src]').currentTime",
            QqPlayTimeCallback(onFinish)
        )
    }

    override fun setLoadingCallback(mWebView: WebView, onFinish: (Boolean) -> Unit) {
        mWebView.evaluateJavascript(
            "javascript:document.getElementsByClassName(\"btn_user_text U_color_b none\")[0].style.display",
            QqLoginCallback(onFinish)
        )
    }

    override fun getBridgeName(): String {
        // Returns a fixed QQ login page address whose encoded redirect leads to a mobile play
        // page.
        return "https://ui.ptlogin2.qq.com/cgi-bin/login?style=9&appid=YOUR_APP_ID&low_login=1&pt_no_onekey=1&s_url=https%3A%2F%2Ffilm.qq.com%2Fweixin%2Flogin.html%3Fru%3Dhttps%253A%252F%252Fm.v.qq.com%252Fx%252Fm%252Fplay%253Fcid%253Dmzc002009u3yfca%2526vid%253D%26success%3D1%26type%3Dqq&hln_css=https%3A%2F%2Fi.gtimg.cn%2Fqqlive%2Fimages%2F20160606%2Fi1465201597_1.jpg"
    }

    override fun setScrollCallback(mWebView: WebView, time: Float, onFinish: () -> Unit) {
        // The Float is interpolated as text, so a time of 12.5 produces the script assignment
        // currentTime = 12.5.
        mWebView.evaluateJavascript(
            "javascript:document.querySelector('#tenvideo_player video[src]').currentTime = $time",
            QqSeekCallback(onFinish)
        )
    }

    private class QqLoginCallback(private val onFinish: (Boolean) -> Unit) : ValueCallback<String?> {
        override fun onReceiveValue(value: String?) {
            LogUtils.i("登录获取：$value")
            // evaluateJavascript hands back JSON, so an empty display style arrives as two quote
            // characters and reports true; a result such as "none", an empty result or null
            // reports false.
            if (!TextUtils.isEmpty(value) && value == "\"\"") {
                onFinish(true)
            } else {
                onFinish(false)
            }
        }
    }

    private class QqPlayTimeCallback(private val onFinish: (Float) -> Unit) : ValueCallback<String?> {
        override fun onReceiveValue(value: String?) {
            // A result of 12.5 yields 12.5f; an empty result or the text null is dropped without
            // calling onFinish.
            if (!TextUtils.isEmpty(value) && !value!!.contentEquals("null")) {
                onFinish(value.toFloat())
            }
        }
    }

    private class QqSeekCallback(private val onFinish: () -> Unit) : ValueCallback<String?> {
        override fun onReceiveValue(value: String?) {
            // The script's return value is ignored; onFinish fires once the script has run.
            onFinish()
        }
    }


}
