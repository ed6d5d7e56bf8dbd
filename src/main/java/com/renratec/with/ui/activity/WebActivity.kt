/*
 * Hosts an X5 WebView that loads the URL passed in the "url_key" extra, which start() puts there.
 * initView reads the URL and calls initWebView to install the chrome and view clients. It then
 * styles the title bar and only after that loads the page. A shared InterWebListener drives the
 * progress bar and copies the page title into the title bar. The right title button opens a popup
 * menu that copies the current URL, opens it in another app, or reloads the page. The activity
 * passes pause, resume, back-key and destroy events on to the WebView, tearing it down before
 * super.onDestroy.
 */
package com.renratec.with.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.tencent.smtt.sdk.WebView
import com.renratec.with.R
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.app.widget.WebProgress
import com.renratec.with.databinding.ActivityWebBinding
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.ycbjie.webviewlib.base.X5WebChromeClient
import com.ycbjie.webviewlib.client.JsX5WebViewClient
import com.ycbjie.webviewlib.inter.InterWebListener
import com.ycbjie.webviewlib.inter.VideoWebListener
import com.ycbjie.webviewlib.view.X5WebView
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class WebActivity : BaseActivity<BaseViewModel, ActivityWebBinding>() {
    /**
     * Read from the intent in initView; it is null if the activity was started without the
     * "url_key" extra.
     */
    private var url: String? = null

    companion object {
        /**
         * The extra key must match the one read in initView, or the page loads with a null URL.
         */
        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("url_key", url)
            activity.startActivity(intent)
        }
    }

    private var titleBar: CommonTitleBar? = null
    /**
     * Fetched lazily from the WebView, so the first access must come after the layout is set;
     * onKeyDown uses it to detect and leave a full-screen custom view.
     */
    private val chromeClient: X5WebChromeClient by lazy {
        findViewById<X5WebView>(R.id.webview).x5WebChromeClient
    }
    private var popupMenu: PopupMenu? = null

    /**
     * Every callback is empty; it is registered in initWebView only so the chrome client has a
     * video listener.
     */
    class VideoListener : VideoWebListener {
        override fun showWebView() {
        }

        override fun hindWebView() {
        }

        override fun hindVideoFullView() {
        }

        override fun showVideoFullView() {
        }
    }


    /**
     * Inner so it can reach the activity's findViewById to load URLs into the page's WebView.
     */
    inner class JsWebViewClient(view: X5WebView?, context: Context?) :
        JsX5WebViewClient(view, context) {
        /**
         * After the base handling, the URL is loaded into the same WebView and true is returned,
         * so every navigation stays inside this activity.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            super.shouldOverrideUrlLoading(view, url)
            findViewById<X5WebView>(R.id.webview).loadUrl(url)
            return true
        }
    }

    /**
     * Shared by the view client and the chrome client: progress goes to the WebProgress bar and
     * page titles go to the title bar.
     */
    private val webListener = object : InterWebListener {
        override fun startProgress(newProgress: Int) {
            findViewById<WebProgress>(R.id.progress)?.setWebProgress(newProgress)
            // Returns early when the WebView has no URL yet, so nothing is logged.
            val url: String = findViewById<X5WebView>(R.id.webview).url ?: return
            LogUtils.i("SyncWebFragment", "startProgress: $url")
        }

        override fun showTitle(title: String) {
            titleBar?.centerTextView?.text = title
        }

        override fun hindProgressBar() {
            findViewById<WebProgress>(R.id.progress)?.hide()
            LogUtils.i("SyncWebFragment", "hindProgressBar")
        }

        override fun showErrorView(type: Int) {

        }
    }

    private fun initWebView() {
        val client = JsWebViewClient(findViewById(R.id.webview), this)
        client.setWebListener(webListener)
        val webView = findViewById<X5WebView>(R.id.webview)
        // 支持js
        webView.settings.javaScriptEnabled = true
        // Enables DOM storage, so pages can use localStorage and sessionStorage.
        webView.settings.domStorageEnabled = true
        // The first access to the lazy chromeClient happens here, once the layout is in place.
        webView.webChromeClient = chromeClient
        webView.webViewClient = client
        webView.x5WebChromeClient.setWebListener(webListener)
        webView.x5WebChromeClient.setVideoWebListener(VideoListener())
    }

    @SuppressLint("ResourceAsColor")
    override fun initView(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url_key")
        // Runs before loadUrl at the end of initView, so the clients and listeners are in place
        // for the first page load.
        initWebView()
        titleBar = findViewById(R.id.titlebar)
        titleBar?.run {
            rightImageButton.setImageResource(R.drawable.more)
            bottomLine.background = ContextCompat.getDrawable(this@WebActivity, R.color.divider)
            setBackgroundColor(ContextCompat.getColor(this@WebActivity, R.color.white))
            centerTextView.setTextColor(Color.BLACK)
            setListener(object : CommonTitleBar.OnTitleBarListener {
                override fun onClicked(v: View?,
                                       action: Int,
                                       titleText: String?) {
                    when (action) {
                        //左面图标点击
                        CommonTitleBar.ACTION_LEFT_BUTTON -> {
                            finish()
                        }
                        CommonTitleBar.ACTION_RIGHT_BUTTON -> {
                            // Anchors the popup menu to the right image button.
                            showPopupMenu(titleBar!!.rightImageButton!!)
                        }
                    }
                }
            })
        }

        // 加载url
        findViewById<X5WebView>(R.id.webview).loadUrl(url)
    }


    private fun openInExternalBrowser(url: String) {
        if (TextUtils.isEmpty(url) || url.startsWith("file://")) {
            Toast.makeText(this@WebActivity, "$url 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent()
        // ACTION_VIEW with the parsed URI lets the system pick an app that can show the link.
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun showPopupMenu(v: View) {
        // The menu is built once and reused, so it keeps the anchor view from the first call.
        if (popupMenu == null) {
            popupMenu = PopupMenu(this, v).also {
                it.inflate(R.menu.webview_menu)
                it.setOnMenuItemClickListener(menuItemListener)
            }
        }
        popupMenu!!.show()
    }

    private fun copyToClipboard(context: Context, text: String) {
        // Stores the text as a plain-text clip with a null label, replacing the current primary
        // clip.
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Each known item returns true to mark the click as handled, including menu_about, which does
     * nothing; any other id returns false.
     */
    private val menuItemListener = object : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.menu_copy_url -> {
                    copyToClipboard(
                        this@WebActivity,
                        findViewById<X5WebView>(R.id.webview).url ?: ""
                    )
                    return true
                }
                R.id.menu_open_with_other_browser -> {
                    openInExternalBrowser(
                        findViewById<X5WebView>(R.id.webview).url ?: ""
                    )
                    return true
                }
                R.id.menu_about -> {
                    return true
                }
                R.id.menu_refresh -> {
                    findViewById<X5WebView>(R.id.webview).reload()
                    return true
                }
            }
            return false
        }
    }

    override fun layoutId(): Int = R.layout.activity_web
    /**
     * The WebView is cleared, detached, emptied and destroyed inside a try, so an exception is
     * only logged and super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            LogUtils.i("SyncWebUrlFragment:", "onDestroy");
            // 移除后无法再通过findViewById找到，先保存引用
            val webView = findViewById<X5WebView>(R.id.webview)
            webView.clearHistory()
            (webView.parent as ViewGroup).removeView(
                webView
            )
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
            LogUtils.i("SyncWebUrlFragment:", e.message);

        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first leaves a custom (full-screen) view, then walks the page history, and only
        // then falls back to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && !chromeClient.inCustomView() && findViewById<X5WebView>(R.id.webview).canGoBack()) {
            findViewById<X5WebView>(R.id.webview).goBack()
            true
        } else if (keyCode == KeyEvent.KEYCODE_BACK && chromeClient.inCustomView()) {
            chromeClient.hideCustomView()
            true
        } else
            super.onKeyDown(keyCode, event);
    }


    override fun onPause() {
        // Pauses the WebView before the activity's own onPause runs.
        findViewById<X5WebView>(R.id.webview).onPause()
        super.onPause()
    }

    override fun onResume() {
        // Resumes the WebView before the activity's own onResume runs.
        findViewById<X5WebView>(R.id.webview).onResume()

        super.onResume()
    }

}
