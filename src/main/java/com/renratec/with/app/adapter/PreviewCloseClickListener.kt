/*
 * Stateless click handler that posts true on the "sync_album_preview_page_close" LiveEventBus
 * channel whenever its view is tapped.
 */
package com.renratec.with.app.adapter

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus

internal object PreviewCloseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        LiveEventBus.get<Any>("sync_album_preview_page_close").post(true)
    }
}
