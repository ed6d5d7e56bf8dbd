/*
 * Turns an incoming RTM message into a data bean by reading the message text as a numeric type
 * code and the raw bytes as JSON text.
 */
package com.renratec.with.app.rtm

import com.blankj.utilcode.util.GsonUtils
import com.renratec.with.data.model.BaseBean
import com.renratec.with.data.model.RtmSyncWebMsg
import io.agora.rtm.RtmMessage
import java.nio.charset.Charset

class RtmMessageParser {
    fun parseMessage(rtmMessage: RtmMessage): BaseBean? {
        // Text that is not a number throws NumberFormatException here, before any type check. Code
        // 0 yields an RtmSyncWebMsg via Gson, and every other code yields null.
        val type = rtmMessage.text.toInt()
        val json = String(
            rtmMessage.rawMessage, Charset.defaultCharset()
        )
        return when (type) {
            0 -> {
                GsonUtils.fromJson(json, RtmSyncWebMsg::class.java)
            }
            else -> {
                null
            }
        }
    }
}
