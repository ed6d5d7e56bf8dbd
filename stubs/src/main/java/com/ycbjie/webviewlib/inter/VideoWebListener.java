// Replacement for YCWebView's VideoWebListener (com.ycbjie.webviewlib, not served): a page's video entering and
// leaving full screen.
package com.ycbjie.webviewlib.inter;

public interface VideoWebListener {
    void showVideoFullView();

    void hindVideoFullView();

    void showWebView();

    void hindWebView();
}
