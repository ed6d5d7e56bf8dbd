/*
 * Overrides only the intercept decision: with two or more pointers the event is left to the child,
 * and otherwise RecyclerView's usual paging logic decides.
 */
package com.renratec.with.app.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler view for the photo preview pages: while more than one finger is down it leaves the
 * gesture to the page's zoomable image instead of paging.
 */
public class PreviewRecyclerView extends RecyclerView {

    public PreviewRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // This check runs only until the recycler takes the gesture. Once it has intercepted,
        // later events go to its own touch handling, so a second finger after scrolling has begun
        // does not hand the gesture back.
        if (e.getPointerCount() > 1) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
