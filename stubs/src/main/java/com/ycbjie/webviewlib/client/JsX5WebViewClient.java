// Replacement for YCWebView's JsX5WebViewClient (com.ycbjie.webviewlib, not served): the client an X5WebView uses by
// default; it consumes the JS bridge's own "yy://" messages and otherwise acts as X5WebViewClient.
package com.ycbjie.webviewlib.client;

import android.content.Context;
import com.tencent.smtt.sdk.WebView;
import com.ycbjie.webviewlib.base.X5WebViewClient;
import com.ycbjie.webviewlib.view.X5WebView;

public class JsX5WebViewClient extends X5WebViewClient {

    public JsX5WebViewClient(X5WebView webView, Context context) {
        super(webView, context);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // These bridge messages are swallowed here, while the library hands them to its JS
        // handlers.
        if (url != null && url.startsWith("yy://")) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
