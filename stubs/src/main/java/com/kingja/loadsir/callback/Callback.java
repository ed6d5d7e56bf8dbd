// Replacement for LoadSir's Callback (com.kingja.loadsir, not served): one state of a LoadLayout (loading, empty,
// error ...), whose view is inflated from onCreateView(); a tap on it asks for a reload.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;
import java.io.Serializable;

public abstract class Callback implements Serializable {
    private transient View rootView;
    private transient Context context;
    private transient OnReloadListener onReloadListener;
    private boolean successViewVisible;

    public Callback() {
    }

    Callback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    public Callback setCallback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    /** The state's view, inflated on first use; a tap on it runs onReloadEvent, then the reload listener. */
    public View getRootView() {
        int resId = onCreateView();
        if (resId == 0 && rootView != null) {
            return rootView;
        }
        if (rootView == null) {
            View built = onBuildView(context);
            rootView = built != null ? built : View.inflate(context, resId, null);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadEvent(context, rootView)) {
                    return;
                }
                if (onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            }
        });
        onViewCreate(context, rootView);
        return rootView;
    }

    /** The state's view, inflated if needed but without wiring its tap. */
    public View obtainRootView() {
        if (rootView == null) {
            View built = onBuildView(context);
            rootView = built != null ? built : View.inflate(context, onCreateView(), null);
        }
        return rootView;
    }

    /** Builds the view in code instead of inflating onCreateView(); null to inflate. */
    protected View onBuildView(Context context) {
        return null;
    }

    /** Whether the content stays visible under this state's view. */
    public boolean getSuccessVisible() {
        return successViewVisible;
    }

    void setSuccessVisible(boolean visible) {
        this.successViewVisible = visible;
    }

    /** Return true to handle a tap on the state's view here instead of asking for a reload. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** A fresh callback of the same class, for one LoadLayout. */
    public Callback copy() {
        // Builds the copy through the no-argument constructor and carries over only
        // successViewVisible, whereas LoadSir copies a callback by serializing it; if that
        // constructor cannot be called, this same instance comes back and is shared.
        try {
            java.lang.reflect.Constructor<? extends Callback> constructor = getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Callback copy = constructor.newInstance();
            copy.successViewVisible = successViewVisible;
            return copy;
        } catch (Exception e) {
            return this;
        }
    }

    /** The layout of the state's view. */
    protected abstract int onCreateView();

    protected void onViewCreate(Context context, View view) {
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }

    public interface OnReloadListener extends Serializable {
        void onReload(View v);
    }
}
