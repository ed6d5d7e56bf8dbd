/*
 * Adapts View.OnClickListener to ClickCallback, passing the fixed position given at construction
 * so one callback can serve several views by switching on it.
 */
package com.renratec.with.click;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    final ClickCallback callback;
    final int position;

    public ClickDispatcher(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.callback.onItemClick(this.position, view);
    }

    public interface ClickCallback {

        void onItemClick(int sourceId, View view);

    }
}
