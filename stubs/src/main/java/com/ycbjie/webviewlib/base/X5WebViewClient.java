// Replacement for YCWebView's X5WebViewClient (com.ycbjie.webviewlib, not served): the X5 web view client that keeps
// links in the view, hands other schemes (tel:, mailto:, app links ...) to the system, and reports loading and errors
// to its InterWebListener. onCustomShouldOverrideUrlLoading(url) lets a subclass take a link first.
package com.ycbjie.webviewlib.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ycbjie.webviewlib.inter.InterWebListener;

/**
 * A link goes first to onCustomShouldOverrideUrlLoading. An empty URL, or an http, https, file,
 * about or javascript one, stays in the view. Any other scheme is sent as ACTION_VIEW in a new
 * task and counts as handled even if no app takes it. Host lookup, connect and timeout errors give
 * ERROR_NO_NET, other errors ERROR_RECEIVED (main frame only for request-based ones), a main-frame
 * 404 or 500 gives ERROR_404, and a certificate error cancels the load with ERROR_SSL.
 */
public class X5WebViewClient extends WebViewClient {
    /** No network. */
    public static final int ERROR_NO_NET = 1001;
    /** The page answered 404 or 500. */
    public static final int ERROR_404 = 1002;
    /** Any other load error. */
    public static final int ERROR_RECEIVED = 1003;
    /** A certificate error. */
    public static final int ERROR_SSL = 1004;

    protected final WebView webView;
    protected final Context context;
    private InterWebListener webListener;

    public X5WebViewClient(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    public void setWebListener(InterWebListener listener) {
        this.webListener = listener;
    }

    public InterWebListener getWebListener() {
        return webListener;
    }

    /** Return true to take [url] here instead of loading it in the view. */
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (onCustomShouldOverrideUrlLoading(url)) {
            return true;
        }
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")
                || url.startsWith("about:") || url.startsWith("javascript:")) {
            return false;
        }
        // Any other scheme is an app link: hand it to the system.
        if (context != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request == null || request.getUrl() == null ? null : request.getUrl().toString();
        return shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webListener != null) {
            webListener.hindProgressBar();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (webListener != null) {
            webListener.showErrorView(errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT
                    || errorCode == ERROR_TIMEOUT ? ERROR_NO_NET : ERROR_RECEIVED);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (webListener != null && request != null && request.isForMainFrame()) {
            webListener.showErrorView(ERROR_RECEIVED);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(view, request, response);
        if (webListener != null && request != null && request.isForMainFrame() && response != null
                && (response.getStatusCode() == 404 || response.getStatusCode() == 500)) {
            webListener.showErrorView(ERROR_404);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            handler.cancel();
        }
        if (webListener != null) {
            webListener.showErrorView(ERROR_SSL);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }
}
