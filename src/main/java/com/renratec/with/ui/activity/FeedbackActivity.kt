/*
 * Hosts a feedback web page in an X5 web view. When user info is available, it posts the signed-in
 * user's profile and device details as form data; otherwise it loads the page plainly.
 * ExternalLinkClient decides where each navigation goes and reports progress to webListener.
 * FileChooserChromeClient updates the progress bar and title and sends file-upload requests to the
 * system chooser. A pick parks the page's callback in filePathCallback until onActivityResult
 * answers it with one file URI or null. The toolbar, a popup menu built once, and the back key
 * drive navigation, reload, link copying and opening in an external app.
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
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu

import com.blankj.utilcode.util.NetworkUtils
import com.renratec.with.R
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.core.storage.FileUtils
import com.renratec.with.app.widget.WebProgress
import com.renratec.with.databinding.ActivityFeedbackBinding
import com.ycbjie.webviewlib.base.X5WebChromeClient
import com.ycbjie.webviewlib.client.JsX5WebViewClient
import com.ycbjie.webviewlib.inter.InterWebListener
import com.ycbjie.webviewlib.view.X5WebView

import java.io.File

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class FeedbackActivity : BaseActivity<BaseViewModel, ActivityFeedbackBinding>()
{
    /**
     * Built on the first showMore and reused afterwards, so inflating the menu and wiring its
     * listener happen once.
     */
    private var moreMenu: PopupMenu? = null
    /**
     * Holds the page's pending file-chooser callback between onShowFileChooser and
     * onActivityResult; it is null when no pick is outstanding, and the code answers it before
     * replacing or clearing it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Matched in onActivityResult to recognise the chooser's result among other activity results.
     */
    private val fileChooserRequestCode: Int = 1
    private val feedbackUrl = "https://support.qq.com/product/YOUR_PRODUCT_ID"
    /**
     * Created on the first getWebChromeClient call, so initWebView and onKeyDown share one
     * instance, and its view lookup runs only at that first use.
     */
    private val webChromeClientLazy = lazy { FileChooserChromeClient(findViewById(R.id.webview), this) }

    companion object Launcher
    {
        // Launches the feedback screen from the given activity with no extras.
        fun start(activity: Activity)
        {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }
    }

    /**
     * Bound to the layout through mDatabind.setCallback in initView.
     */
    inner class ToolbarActions
    {
        // Steps back only when the page has history; with none it does nothing, leaving the
        // activity open, unlike close.
        fun goBack()
        {
            if (findViewById<X5WebView>(R.id.webview).canGoBack()) findViewById<X5WebView>(R.id.webview).goBack()
        }

        fun close()
        {
            finish()
        }

        // Anchors the popup menu to the toolbar's more icon.
        fun showMore()
        {
            displayMoreMenu(findViewById<ImageView>(R.id.iv_more))
        }
    }

    /**
     * Attached to both the web view client and the chrome client in initView; only the progress
     * calls act on the page, while error and title calls are ignored here.
     */
    private val webListener = object : InterWebListener
    {
        override fun hindProgressBar()
        {
            findViewById<WebProgress>(R.id.progress)?.hide()
        }

        override fun showErrorView(type: Int)
        {
        }

        override fun showTitle(title: String)
        {
        }

        override fun startProgress(newProgress: Int)
        {
            findViewById<WebProgress>(R.id.progress)?.setWebProgress(newProgress)
        }
    }

    /**
     * Drives the progress bar and toolbar title from page callbacks and hands upload inputs to the
     * system file picker.
     */
    inner class FileChooserChromeClient(webView: X5WebView?, activity: Context?) : X5WebChromeClient(findViewById<X5WebView>(R.id.webview), activity)
    {
        override fun onProgressChanged(webView: com.tencent.smtt.sdk.WebView?, newProgress: Int)
        {
            super.onProgressChanged(webView, newProgress)
            // Above 95 the bar is hidden outright. For example, 96 hides it, while 95 keeps it
            // visible and set to 95.
            if (newProgress > 95)
            {
                findViewById<WebProgress>(R.id.progress).visibility = View.GONE
            }
            else
            {
                findViewById<WebProgress>(R.id.progress).visibility = View.VISIBLE
                findViewById<WebProgress>(R.id.progress)?.setWebProgress(newProgress)
            }
        }

        override fun onReceivedTitle(webView: com.tencent.smtt.sdk.WebView?, title: String?)
        {
            super.onReceivedTitle(webView, title)
            // The title comes straight from the page, so a null title leaves the toolbar text
            // empty.
            findViewById<TextView>(R.id.tv_title).text = title
        }

        override fun onShowFileChooser(webView: com.tencent.smtt.sdk.WebView?, filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>?, fileChooserParams: com.tencent.smtt.sdk.WebChromeClient.FileChooserParams?): Boolean
        {
            // An earlier unanswered callback is resolved with null first, so the older request is
            // closed before the new one takes its place.
            if (this@FeedbackActivity.filePathCallback != null)
            {
                this@FeedbackActivity.filePathCallback!!.onReceiveValue(null)
            }
            this@FeedbackActivity.filePathCallback = filePathCallback
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            val accept = if (fileChooserParams != null && fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty()) fileChooserParams.acceptTypes[0] else "*/*"
            i.type = accept
            startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooserRequestCode)
            // Returning true tells the web view the chooser is handled here and the callback will
            // be answered later.
            return true
        }
    }

    inner class ExternalLinkClient(x5WebView: X5WebView?, activity: Context?) : JsX5WebViewClient(x5WebView, activity)
    {
        override fun shouldOverrideUrlLoading(webView: com.tencent.smtt.sdk.WebView?, url: String?): Boolean
        {
            // The base class's return value is discarded; the result comes from the checks below.
            super.shouldOverrideUrlLoading(webView, url)
            if (url == null)
            {
                return false
            }
            try
            {
                // If no installed app handles the scheme, startActivity throws; the catch below
                // then returns false instead of failing.
                if (url.startsWith("weixin://"))
                {
                    // Hand the scheme over to the app that can handle it
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    webView!!.context.startActivity(intent)
                    return true
                }
            }
            catch (e: Exception)
            { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                return false
            }
            // Any other URL is loaded explicitly and true is returned, keeping navigation inside
            // this web view.
            webView!!.loadUrl(url)
            return true
        }
    }


    /**
     * Wires clients and listeners before any load, so the first page already reports progress and
     * title to the toolbar; JavaScript and DOM storage are switched on for the page.
     */
    private fun initWebView()
    {
        val client = ExternalLinkClient(findViewById(R.id.webview), this)
        client.setWebListener(webListener)
        findViewById<X5WebView>(R.id.webview).settings.javaScriptEnabled=true
        findViewById<X5WebView>(R.id.webview).settings.setDomStorageEnabled(true)
        findViewById<X5WebView>(R.id.webview).webChromeClient = getWebChromeClient()
        findViewById<X5WebView>(R.id.webview).webViewClient = client
        findViewById<X5WebView>(R.id.webview).x5WebChromeClient.setWebListener(webListener)
        findViewById<X5WebView>(R.id.webview).x5WebChromeClient.setVideoWebListener(EmptyVideoListener())
        // With no user info, the page is loaded without form data and setup ends here.
        val userInfo = appViewModel.userInfo.value
        if (userInfo == null)
        {
            findViewById<X5WebView>(R.id.webview).loadUrl(feedbackUrl)
            return
        }
        // User and device info sent as form data to the feedback page
        val post = "nickname=${Uri.encode("${userInfo.nickname}")}&avatar=${Uri.encode("${userInfo.avatar}")}&openid=${userInfo.uid}" +
                "&clientInfo=${com.blankj.utilcode.util.DeviceUtils.getModel()}&imei=${com.blankj.utilcode.util.DeviceUtils.getUniqueDeviceId()}" +
                "&os=${com.blankj.utilcode.util.DeviceUtils.getModel()}&osVersion=${com.blankj.utilcode.util.DeviceUtils.getSDKVersionName()}" +
                "&netType=${NetworkUtils.getNetworkType()}" +
                "&clientVersion=1.5.8"
        // Sent as a POST body. Only nickname and avatar are URL-encoded, so a nickname "a b" is
        // sent as "a%20b", while the other fields go in exactly as their getters return them.
        findViewById<X5WebView>(R.id.webview).postUrl(feedbackUrl, post.toByteArray())
    }

    /**
     * Always returns the same lazily created FileChooserChromeClient.
     */
    private fun getWebChromeClient(): X5WebChromeClient
    {
        return webChromeClientLazy.value
    }

    /**
     * Returns true for the handled ids, with menu_open_link consumed without any action, and false
     * for any other id; a null item throws at the !!.
     */
    private val menuItemClickListener = object : PopupMenu.OnMenuItemClickListener
    {
        override fun onMenuItemClick(item: MenuItem?): Boolean
        {
            return when (item!!.itemId)
            {
                R.id.menu_reload -> {
                    findViewById<X5WebView>(R.id.webview).reload()
                    true
                }
                R.id.menu_copy_link -> {
                    // A page with no URL yet copies an empty string.
                    copyToClipboard(this@FeedbackActivity, findViewById<X5WebView>(R.id.webview).url ?: "")
                    true
                }
                R.id.menu_default_browser -> {
                    // A missing URL becomes an empty string, which openLink rejects with a toast.
                    openLink(findViewById<X5WebView>(R.id.webview).url ?: "")
                    true
                }
                R.id.menu_open_link -> true
                else -> false
            }
        }
    }

    private fun openLink(url: String)
    {
        if (!TextUtils.isEmpty(url) && !url.startsWith("file://"))
        {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
        else
        {
            Toast.makeText(this, url + " 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The anchor view is fixed when the menu is first built; later calls reuse that menu whatever
     * view is passed.
     */
    private fun displayMoreMenu(view: View)
    {
        if (moreMenu == null)
        {
            moreMenu = PopupMenu(this, view)
            moreMenu!!.inflate(R.menu.web_browser_menu)
            moreMenu!!.setOnMenuItemClickListener(menuItemClickListener)
        }
        moreMenu!!.show()
    }

    /**
     * Replaces the primary clip with plain text that has no label.
     */
    private fun copyToClipboard(context: Context, text: String)
    {
        val clipboardManager: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    @SuppressLint("ResourceAsColor")
    override fun initView(savedInstanceState: Bundle?)
    {
        mDatabind.setCallback(ToolbarActions())
        com.blankj.utilcode.util.BarUtils.setNavBarVisibility(this, false)
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(this, Color.WHITE)
        initWebView()
    }

    override fun layoutId(): Int
    {
        return R.layout.activity_feedback
    }

    /**
     * Answers the pending callback once per chooser result: with one file URI when the picked
     * content resolves to a local path, otherwise with null, and then clears it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == fileChooserRequestCode)
        {
            // A chooser result with no pending callback is ignored.
            if (filePathCallback == null)
            {
                return
            }
            val result = if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
            if (null != result)
            {
                val path = FileUtils.getPath(this, result)
                if (!TextUtils.isEmpty(path))
                {
                    val uri = Uri.fromFile(File(path))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        filePathCallback!!.onReceiveValue(arrayOf(uri))
                    }
                    else
                    {
                        filePathCallback!!.onReceiveValue(arrayOf(uri))
                    }
                    filePathCallback = null
                    return
                }
            }
            // Reached on cancel, on missing data, or when the path could not be resolved.
            filePathCallback!!.onReceiveValue(null)
            filePathCallback = null
        }
    }

    /**
     * Clears history, detaches the web view from its parent, then destroys it; any exception
     * during this teardown is swallowed, so super.onDestroy still runs.
     */
    override fun onDestroy()
    {
        try
        {
            findViewById<X5WebView>(R.id.webview).clearHistory()
            (findViewById<X5WebView>(R.id.webview).parent as ViewGroup).removeView(findViewById<X5WebView>(R.id.webview))
            findViewById<X5WebView>(R.id.webview).removeAllViews()
            findViewById<X5WebView>(R.id.webview).destroy()
        }
        catch (e: Exception)
        {
        }

        super.onDestroy()
    }

    /**
     * Returns true when back is consumed by page history or by hiding a custom view; other keys,
     * and back with nothing to undo, go to the default handler.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
    {
        // Order matters: an open custom view is closed first, then page history is used, and only
        // then does the default key handling run.
        return if (keyCode == KeyEvent.KEYCODE_BACK && !getWebChromeClient().inCustomView() && findViewById<X5WebView>(R.id.webview).canGoBack())
        {
            findViewById<X5WebView>(R.id.webview).goBack()
            true
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && getWebChromeClient().inCustomView())
        {
            getWebChromeClient().hideCustomView()
            true
        }
        else
        {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The web view is paused before the activity's own pause handling runs.
     */
    override fun onPause()
    {
        findViewById<X5WebView>(R.id.webview)?.onPause()
        super.onPause()
    }

    /**
     * The web view is resumed before super.onResume, mirroring onPause.
     */
    override fun onResume()
    {
        findViewById<X5WebView>(R.id.webview)?.onResume()
        super.onResume()
    }
}
