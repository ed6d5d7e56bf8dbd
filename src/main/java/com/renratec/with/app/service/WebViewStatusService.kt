/*
 * A bound Service that hosts a hidden X5 WebView, loads a video site into it, and reports load
 * progress and login state to one StatusListener. A client binds through LocalBinder, calls showIn
 * to attach the view, sets siteController and listener, then calls loadUrl. Login can be reported
 * when a request to the exact Bilibili or Youku home URL is intercepted, by a 3 s timer after
 * those sites finish loading, or at once through siteController for other sites. The ready flags
 * are reset on each load and read by timer tasks, which run on the Timer's own thread.
 */
package com.renratec.with.app.service

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Binder
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.ycbjie.webviewlib.client.JsX5WebViewClient
import com.ycbjie.webviewlib.inter.InterWebListener
import com.ycbjie.webviewlib.view.X5WebView
import java.util.Timer
import java.util.TimerTask

class WebViewStatusService : Service() {
    private var binder: LocalBinder = LocalBinder()
    var listener: StatusListener? = null
    private val webListener = WebListener()
    private var bilibiliReady: Boolean = false
    private var youkuReady: Boolean = false
    /**
     * Supplies the per-site scripts; while it is null, pages other than Bilibili or Youku report
     * no login result.
     */
    var siteController: WebViewCallbacks? = null
    /**
     * Created by showIn; it is null before that and after onDestroy, so callers must check it.
     */
    var webView: X5WebView? = null
        private set

    private var timer: Timer? = null

    /**
     * Schedules a one-shot task after time ms; all tasks share one lazily created Timer and its
     * single thread.
     */
    private fun scheduleTimer(onTimeOut: () -> Unit, time: Long) {
        if (timer == null) timer = Timer()
        timer!!.schedule(DelayTask(onTimeOut), time)
    }

    /**
     * view.context must be an Activity, or the cast throws. The same webListener is given to both
     * the client and the chrome client, so progress and hide events from either one reach
     * listener.
     */
    private fun initWebView(view: View) {
        // 读取长按标记，结果未使用
        X5WebView.isLongClick
        webView = X5WebView(view.context as Activity)
        webView!!.visibility = View.GONE
        val webViewClientImpl = YcX5WebViewClient(webView, this)
        webViewClientImpl.setWebListener(webListener)
        webView!!.webViewClient = webViewClientImpl
        val x5WebChromeClient = webView!!.x5WebChromeClient
        x5WebChromeClient.setWebListener(webListener)

    }

    /**
     * Any earlier site's history and login result are dropped first. onLoadStarted fires as soon
     * as the load is requested, not when the page begins.
     */
    fun loadUrl(url: String) {
        //清除历史记录
        webView?.clearHistory()
        // Resetting the flags first keeps a previous page's flags from silencing the next 3 s
        // timeout.
        bilibiliReady = false
        youkuReady = false
        webView?.loadUrl(url)
        listener?.onLoadStarted()
    }

    class DelayTask(private val onTimeOut: () -> Unit) : TimerTask() {
        override fun run() {
            onTimeOut()
        }
    }

    fun showIn(view: ViewGroup) {
        // A new WebView is built only when none exists or the current one is detached, so repeated
        // calls while attached do nothing. The sizes are raw pixels.
        if (webView == null || webView!!.parent == null) {
            initWebView(view)
            val layoutParams = ViewGroup.MarginLayoutParams(300, 600)
            layoutParams.topMargin = 400
            view.addView(webView, layoutParams)

        }
    }

    override fun onBind(intent: Intent?): IBinder? = binder


    inner class LocalBinder : Binder() {
        fun getService() = this@WebViewStatusService
    }

    interface StatusListener {
        fun onProgress(progress: Int)
        fun onHideProgress()
        fun onLoadStarted()
        /**
         * The service never passes show, so it is always true.
         */
        fun onLoginResult(loggedIn: Boolean, show: Boolean = true)

    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The timer is cancelled first so no pending check fires during teardown. If webView
            // is null or unattached, the cast throws and the catch skips the remaining steps.
            timer?.cancel()
            webView?.clearHistory()
            (webView?.parent as ViewGroup).removeView(webView)
            webView?.removeAllViews()
            webView?.destroy()
            webView = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class YcX5WebViewClient(webView: X5WebView?, context: Context?) : JsX5WebViewClient(webView, context) {

        override fun onCustomShouldOverrideUrlLoading(url: String?): Boolean {
            if (url != null) {
                // URLs with other schemes return true here, so super is not consulted for them;
                // null and http(s) URLs go to super.
                if (!url.startsWith("https:") && !url.startsWith("http:")) {
                    return true
                }
            }
            return super.onCustomShouldOverrideUrlLoading(url)
        }

        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)
            try {
                if (url.contains("bilibili.com/")) {
                    // If interception saw the Bilibili home URL within 3 s, the task stays silent;
                    // otherwise it reports logged out. Each finished Bilibili page schedules its
                    // own task.
                    scheduleTimer({
                        if (!bilibiliReady) listener?.onLoginResult(false)
                    }, 3000)
                } else if (url.contains("youku.com")) {
                    // For Youku, the task instead falls back to the controller's script when the
                    // home URL was not seen.
                    scheduleTimer({
                        if (!youkuReady)
                            if (webView != null) {
                                siteController?.setLoadingCallback(webView!!) {
                                    listener?.onLoginResult(it)
                                }
                            }
                    }, 3000)
                } else {
                    // Other sites are checked at once, without waiting for interception.
                    if (webView == null || siteController == null) return
                    siteController!!.setLoadingCallback(webView!!) {
                        listener?.onLoginResult(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
            super.onPageStarted(webView, url, bitmap)
        }

        override fun shouldInterceptRequest(webView: WebView?, webResourceRequest: WebResourceRequest?):
                WebResourceResponse? {
            return super.shouldInterceptRequest(webView, webResourceRequest)
        }

        override fun shouldInterceptRequest(webView: WebView, url: String): WebResourceResponse? {
            // A request for one of these exact URLs counts as logged in. The flags stay set until
            // the next loadUrl.
            when {
                url.contentEquals("https://m.bilibili.com/") -> {
                    listener?.onLoginResult(true)
                    bilibiliReady = true
                }
                url.contentEquals("https://youku.com/") -> {
                    listener?.onLoginResult(true)
                    youkuReady = true
                }
            }
            return super.shouldInterceptRequest(webView, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }


    }

    inner class WebListener : InterWebListener {
        override fun hindProgressBar() {
            listener?.onHideProgress()
        }

        override fun showErrorView(type: Int) {
        }

        override fun startProgress(newProgress: Int) {
            // Progress updates are dropped until the WebView has a URL.
            if (webView != null && webView!!.url != null) {
                listener?.onProgress(newProgress)
            }

        }

        override fun showTitle(title: String) {
        }
    }
}
