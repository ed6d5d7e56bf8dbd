/*
 * Shows a web login page for video sites inside a bottom sheet and reports login results to a
 * WebViewStatusService listener. The caller invokes showLogin, which adds the fragment and stores
 * the service and start address; when the views are bound, initTitleBar builds the title bar,
 * creates the X5WebView and loads that address. Page progress callbacks from both the web client
 * and the chrome client go to one shared listener, which tracks the last http(s) address in
 * currentUrl, asks the service to open a user page for some sites and reports success on two fixed
 * addresses. Leaving through the title bar asks for confirmation first, and the back key is
 * consumed.
 */
package com.renratec.with.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.renratec.with.R
import com.renratec.with.app.service.WebViewStatusService
import com.renratec.with.app.widget.WebProgress
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.ycbjie.webviewlib.client.JsX5WebViewClient
import com.ycbjie.webviewlib.inter.InterWebListener
import com.ycbjie.webviewlib.inter.VideoWebListener
import com.ycbjie.webviewlib.view.X5WebView

class WebVideoLoginDialog : BaseBottomSheetFragment() {
    private lateinit var webView: X5WebView
    /**
     * Lazy, so it reads the chrome client only on first use; that first use must come after
     * initWebView assigns webView, or the lateinit access throws.
     */
    private val webChromeClient by lazy { webView.x5WebChromeClient }
    private var statusService: WebViewStatusService? = null
    /**
     * Holds the start address until initWebView loads it, then the last http(s) address seen in
     * startProgress, which is used to skip repeated progress events for the same page.
     */
    private var currentUrl: String = ""

    /**
     * Every callback is empty, so full-screen video requests from pages leave the sheet unchanged.
     */
    class EmptyVideoWebListener : VideoWebListener {
        override fun showVideoFullView() {

        }

        override fun hindVideoFullView() {

        }

        override fun showWebView() {

        }

        override fun hindWebView() {

        }
    }

    class LoginWebViewClient(view: X5WebView?, context: Context?) :
            JsX5WebViewClient(view, context) {
        /**
         * A null url also goes to the base handling; returning true for other schemes stops the
         * WebView from loading them.
         */
        override fun onCustomShouldOverrideUrlLoading(url: String?): Boolean {
            // Only http(s) links are loaded; other schemes are swallowed
            if (url == null || url.startsWith("https:") || url.startsWith("http:")) {
                return super.onCustomShouldOverrideUrlLoading(url)
            } else {
                return true
            }
        }

        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
        ): Boolean {
            request?.url?.let {
                LogUtils.i("shouldOverrideUrlLoading:", it)
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldInterceptRequest(
                webView: WebView,
                url: String
        ): WebResourceResponse? {
            return super.shouldInterceptRequest(webView, url)
        }
    }

    /**
     * Returns true for every back key event, down and up alike, so back never closes the sheet;
     * other keys fall through to the dialog's default handling.
     */
    private object BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(
                dialog: DialogInterface?,
                keyCode: Int,
                event: KeyEvent?
        ): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;// consume the back key so it does not close the dialog
            }
            return false
        }
    }

    /**
     * Shared by the web client and the chrome client, so startProgress can run many times for one
     * page; the checks below make later steps run once for each new address.
     */
    private val webListener = object : InterWebListener {
        override fun startProgress(newProgress: Int) {
            view?.findViewById<WebProgress>(R.id.progress)?.run {
                setWebProgress(newProgress)
            }
            // Progress bar updates happen even when no url is known yet; only the login checks
            // below need the url.
            val url = webView.url ?: return
            LogUtils.i("WebVideoLoginDialog", "startProgress: $url")
            // Example: showLogin stores address A and the page loads A, so progress on A returns
            // here; a redirect to B passes, sets currentUrl to B and runs the rest once for B.
            if (!TextUtils.isEmpty(currentUrl) && currentUrl.contentEquals(url)) {
                return
            }
            if (!url.startsWith("https:") && !url.startsWith("http:")) {
                return
            }
            currentUrl = url
            // Runs before the exact-address checks and uses the currentUrl just set, so a site
            // match here and a login report below can both happen for one address.
            navigateToSiteUserPage()
            LogUtils.i("backgroundJudgeLogin", "Login")
            // Matches are exact string comparisons, so a trailing query or a different path on
            // those hosts reports nothing.
            when (url) {
                "https://m.bilibili.com/index.html" -> {
                    statusService?.listener?.run {
                        onLoginResult(true)
                    }
                }
                "https://www.youku.com/" -> {
                    statusService?.listener?.run {
                        onLoginResult(true)
                    }
                }
            }

        }

        override fun showErrorView(type: Int) {
        }

        override fun showTitle(title: String) {
        }

        override fun hindProgressBar() {
            view?.findViewById<WebProgress>(R.id.progress)?.run {
                hide()
            }
        }

    }

    override fun getPeekHeight(): Int {
        return ScreenUtils.getScreenHeight()
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.dialog_web_login

    override fun initData() {

    }

    private fun initTitleBar() {
        // Both left actions open the same confirmation; the negative button and a touch outside
        // only close the confirmation and leave the login sheet open.
        requireView().findViewById<CommonTitleBar>(R.id.titlebar).setListener { v1, action, extra ->
            when (action) {
                // The left text and the left button behave the same: after confirmation the listener gets
                // onLoginResult(true, false) and the dialog closes. Nothing is shown when
                // the activity is no longer alive.
                CommonTitleBar.ACTION_LEFT_TEXT -> {
                    val activity = requireActivity()
                    if (!ActivityUtils.isActivityAlive(activity)) {
                        return@setListener
                    }
                    MaterialDialog(activity)
                            .title(R.string.dialog_title_web_login_count)
                            .message(R.string.dialog_msg_web_login_cancel)
                            .positiveButton(R.string.dialog_btn_web_login_cancel_ok)
                            .negativeButton(R.string.dialog_btn_web_login_cancel_cancel)
                            .positiveButton {
                                statusService?.listener?.onLoginResult(true, false)
                                dismiss()
                            }
                            .cancelOnTouchOutside(true)
                            .show()
                }
                CommonTitleBar.ACTION_LEFT_BUTTON -> {
                    val activity = requireActivity()
                    if (!ActivityUtils.isActivityAlive(activity)) {
                        return@setListener
                    }
                    MaterialDialog(activity)
                            .title(R.string.dialog_title_web_login_count)
                            .message(R.string.dialog_msg_web_login_cancel)
                            .positiveButton(R.string.dialog_btn_web_login_cancel_ok)
                            .negativeButton(R.string.dialog_btn_web_login_cancel_cancel)
                            .positiveButton {
                                statusService?.listener?.onLoginResult(true, false)
                                dismiss()
                            }
                            .cancelOnTouchOutside(true)
                            .show()
                }
            }
        }
        // Runs after the title bar setup and needs the fragment view, since the WebView is added
        // to its web_container.
        initWebView()
        // Needs the fragment's dialog to exist at this point; the listener replaces any key
        // listener set on it earlier.
        dialog!!.setOnKeyListener(WebVideoLoginDialog.BackKeyListener)
    }


    private fun initWebView() {
        // Built in code rather than from the layout, so every bind creates a new WebView with both
        // clients and the shared listener attached.
        webView = X5WebView(requireActivity())
        val client = LoginWebViewClient(webView, requireContext())
        client.setWebListener(webListener)
        webView.webViewClient = client
        webView.x5WebChromeClient.setWebListener(webListener)
        webView.x5WebChromeClient.setVideoWebListener(EmptyVideoWebListener())
        webView.webChromeClient = webChromeClient
        // Loads whatever showLogin stored; if currentUrl is still empty here, the WebView gets an
        // empty address.
        webView.loadUrl(currentUrl)
        requireView()
                .findViewById<FrameLayout>(R.id.web_container)
                .addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun bindViews(view: View?) {

        initTitleBar()
    }

    override fun onDestroyView() {
        // Destroys the WebView before the base class tears down the view hierarchy that contains
        // it.
        webView.destroy()
        super.onDestroyView()
    }

    /**
     * Used in place of DialogFragment.show; the two reflective writes set the same private flags
     * that show sets before adding the fragment. A missing field or access error only prints a
     * trace and the transaction still runs.
     */
    fun showLogin(
            statusService: WebViewStatusService,
            url: String,
            supportFragmentManager: FragmentManager,
            tag: String?
    ) {
        try {
            val mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        try {
            val mShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft = supportFragmentManager.beginTransaction()
        ft.add(this, tag)
        // Allowing state loss lets this run after the activity has saved its state. The
        // transaction runs later, so the two fields below are set before the views are created and
        // before initWebView reads currentUrl.
        ft.commitAllowingStateLoss()
        this.statusService = statusService
        this.currentUrl = url
    }

    override fun getCornerRadius(): Float {
        return 0f
    }

    /**
     * Checks are substring matches made in order, and the first match wins; addresses matching
     * neither leave the service unchanged, and a null service skips the load.
     */
    private fun navigateToSiteUserPage() {
        when {
            currentUrl.contains("iqiyi.com/") -> {
                statusService?.loadUrl("https://m.iqiyi.com/u/")
            }
            currentUrl.contains("qq.com/") -> {
                statusService?.loadUrl("https://m.v.qq.com/x/m/play?cid=mzc002009u3yfca&vid=")
            }
        }
    }
}
