/*
 * SwipeRecyclerView drives the footer through the LoadMoreView callbacks, and each callback sets
 * the waiting flag and the spinner and text for its state. The footer builds its spinner and text
 * in code and starts GONE, so it takes no space until the first callback. The load-more listener
 * arrives either through setmLoadMoreListener or with onWaitToLoadMore, which replaces any earlier
 * one. onClick forwards a tap to it only while waiting is set.
 */
package com.renratec.with.app.widget.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Footer of a paged list: a spinner while the next page loads, otherwise a line of text (tap to
 * load more, no more data, or the error). A tap while it waits runs the load-more listener.
 */
public class DefineLoadMoreView extends LinearLayout implements SwipeRecyclerView.LoadMoreView, View.OnClickListener {
    private final ProgressBar progressBar;
    private final TextView messageView;
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener;
    /** True while the footer waits for a tap: after onWaitToLoadMore or onLoadError. */
    private boolean waiting;

    public DefineLoadMoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Full width, so the centred content sits in the middle of the list.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size));
        messageView = new TextView(context);
        messageView.setTextColor(0xFF757575);
        messageView.setPadding(padding / 2, 0, 0, 0);
        addView(messageView);
        setVisibility(GONE);
        setOnClickListener(this);
    }

    public void setmLoadMoreListener(SwipeRecyclerView.LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void onLoading() {
        // Taps during loading are ignored, so one tap cannot start a second load.
        waiting = false;
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        messageView.setText("正在加载…");
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        waiting = false;
        if (!hasMore) {
            setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            messageView.setText(dataEmpty ? "暂时没有数据" : "没有更多数据了");
        } else {
            // INVISIBLE rather than GONE keeps the footer's space while more pages remain.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeRecyclerView.LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
        waiting = true;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setText("点我加载更多");
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        waiting = true;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        // An empty or null message falls back to the built-in retry text; the error code is never
        // shown.
        messageView.setText(TextUtils.isEmpty(errorMessage) ? "加载失败，点我重试" : errorMessage);
    }

    @Override
    public void onClick(View v) {
        // Taps after a finished load, or before any listener is known, do nothing.
        if (waiting && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }
}
