// Replacement for YCWebView's X5WebView (com.ycbjie.webviewlib, not served): the served X5 web view
// (com.tencent.smtt.sdk.WebView) set up for pages (JavaScript, DOM storage, zoom, wide viewport), with a
// JsX5WebViewClient and an X5WebChromeClient of its own (getX5WebViewClient(), getX5WebChromeClient()).
package com.ycbjie.webviewlib.view;

import android.content.Context;
import android.util.AttributeSet;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.ycbjie.webviewlib.base.X5WebChromeClient;
import com.ycbjie.webviewlib.client.JsX5WebViewClient;

public class X5WebView extends WebView {
    /** Whether a long press on the page is handled (read by callers; kept as in the library). */
    public static boolean isLongClick = true;

    private X5WebChromeClient x5WebChromeClient;
    private JsX5WebViewClient x5WebViewClient;

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDefaultTextEncodingName("utf-8");
        }
        x5WebChromeClient = new X5WebChromeClient(this, getContext());
        x5WebViewClient = new JsX5WebViewClient(this, getContext());
        setWebChromeClient(x5WebChromeClient);
        setWebViewClient(x5WebViewClient);
    }

    public X5WebChromeClient getX5WebChromeClient() {
        return x5WebChromeClient;
    }

    public JsX5WebViewClient getX5WebViewClient() {
        return x5WebViewClient;
    }
}
