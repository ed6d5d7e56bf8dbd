/*
 * Stateless click handler; any tap posts true on the same "sync_album_preview_page_close"
 * LiveEventBus channel as the preview listeners.
 */
package com.renratec.with.app.adapter

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus

internal object VipTipsCloseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        LiveEventBus.get<Any>("sync_album_preview_page_close").post(true)
    }
}
