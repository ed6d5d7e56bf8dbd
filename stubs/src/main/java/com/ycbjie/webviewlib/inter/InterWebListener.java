// Replacement for YCWebView's InterWebListener (com.ycbjie.webviewlib, not served): what a web page's load reports.
package com.ycbjie.webviewlib.inter;

public interface InterWebListener {
    /** The page has loaded; the progress bar can go. */
    void hindProgressBar();

    /** The page failed to load; [type] is one of the X5WebViewClient.ERROR_* codes. */
    void showErrorView(int type);

    /** Loading progress, 0 to 100. */
    void startProgress(int newProgress);

    /** The page's title. */
    void showTitle(String title);
}
