// Replacement for LoadSir's SuccessCallback (com.kingja.loadsir, not served): the content state, whose view is the
// registered target itself.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public class SuccessCallback extends Callback {

    public SuccessCallback(View view, Context context, OnReloadListener onReloadListener) {
        super(view, context, onReloadListener);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }

    /** Shows the content alone. */
    public void show() {
        obtainRootView().setVisibility(View.VISIBLE);
    }

    /** Keeps the content visible under another state's view, or hides it. */
    public void showWithCallback(boolean successVisible) {
        obtainRootView().setVisibility(successVisible ? View.VISIBLE : View.INVISIBLE);
    }
}
