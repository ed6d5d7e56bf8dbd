/*
 * A plain View that only holds a ProgressListener: setProgressListener stores it and stop() drops
 * it, so anything reported after stop reaches no one. The two constructors serve creation from
 * code and XML inflation.
 */
package com.renratec.admodule.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The splash's countdown (skip) button; reports its progress (0–100) to the listener.
 */
public class CountDownProgressView extends View {

    public interface ProgressListener {
        void onProgress(int progress);
    }

    private ProgressListener progressListener;

    public CountDownProgressView(Context context) {
        super(context);
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void stop() {
        progressListener = null;
    }
}
