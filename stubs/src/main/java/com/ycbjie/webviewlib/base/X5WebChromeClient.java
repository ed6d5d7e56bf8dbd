// Replacement for YCWebView's X5WebChromeClient (com.ycbjie.webviewlib, not served): the X5 chrome client that reports
// progress and title to its InterWebListener and shows a page's full-screen video over the activity, telling its
// VideoWebListener.
package com.ycbjie.webviewlib.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.ycbjie.webviewlib.inter.InterWebListener;
import com.ycbjie.webviewlib.inter.VideoWebListener;

/**
 * Progress is passed on as it comes, and reaching 100 also hides the bar; a null title is dropped.
 * For full screen, the Activity is found by unwrapping the context. With none, or with a video
 * already up, the callback is told at once that the view is hidden. Otherwise the view goes in a
 * black frame over the decor view and the WebView turns invisible until onHideCustomView (also run
 * by hideCustomView) undoes each step.
 */
public class X5WebChromeClient extends WebChromeClient {
    protected final WebView webView;
    protected final Context context;
    private InterWebListener webListener;
    private VideoWebListener videoWebListener;
    private View customView;
    private FrameLayout fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    public X5WebChromeClient(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    public void setWebListener(InterWebListener listener) {
        this.webListener = listener;
    }

    public void setVideoWebListener(VideoWebListener listener) {
        this.videoWebListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (webListener != null) {
            webListener.startProgress(newProgress);
            if (newProgress >= 100) {
                webListener.hindProgressBar();
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (webListener != null && title != null) {
            webListener.showTitle(title);
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        Activity activity = activity();
        if (customView != null || activity == null) {
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        fullscreenContainer = new FrameLayout(activity);
        fullscreenContainer.setBackgroundColor(Color.BLACK);
        fullscreenContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(fullscreenContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        customViewCallback = callback;
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
        if (videoWebListener != null) {
            videoWebListener.showVideoFullView();
            videoWebListener.hindWebView();
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        Activity activity = activity();
        if (activity != null && fullscreenContainer != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(fullscreenContainer);
        }
        fullscreenContainer = null;
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (videoWebListener != null) {
            videoWebListener.hindVideoFullView();
            videoWebListener.showWebView();
        }
    }

    /** Whether a page's video is shown full screen. */
    public boolean inCustomView() {
        return customView != null;
    }

    /** Leaves full screen. */
    public void hideCustomView() {
        onHideCustomView();
    }

    private Activity activity() {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
