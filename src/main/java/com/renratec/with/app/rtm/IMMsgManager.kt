/*
 * Holds one RtmClient and the helpers built on it. init creates the client with a listener that
 * only logs connection changes, then builds MsgService and RtmMessageSender on that same client,
 * so init must run before any other call. Login, channel attributes and member counts go through
 * MsgService, and sending goes through RtmMessageSender. Parsing uses a parser that needs no
 * client, and downloadMedia alone calls the client directly. The single instance comes from a
 * lazily created companion value.
 */
package com.renratec.with.app.rtm

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.renratec.with.data.model.BaseBean
import com.renratec.with.data.model.RtmSyncWebMsg
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelMemberCount
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import io.agora.rtm.RtmRequestId

/**
 * The app's one RTM client (created by the startup task) and the room messaging the screens use:
 * login, channel attributes and member counts through MsgService, sync messages and files
 * through RtmMessageSender, parsing through RtmMessageParser. Results arrive on the main thread.
 */
class IMMsgManager private constructor() {

    private lateinit var rtmClient: RtmClient
    private lateinit var msgService: MsgService
    private lateinit var messageSender: RtmMessageSender
    /**
     * Created with the object rather than in init, so parseMessage works even before a client
     * exists.
     */
    private val messageParser = RtmMessageParser()

    fun init(context: Context) {
        rtmClient = RtmClient.createInstance(context, APP_ID, object : RtmClientListener {
            override fun onConnectionStateChanged(state: Int, reason: Int) {
                LogUtils.i("IMMsgManager", "connection state $state, reason $reason")
            }
        })
        // Both helpers share this client, so calling init a second time would replace the client
        // and both helpers.
        msgService = MsgService(rtmClient)
        messageSender = RtmMessageSender(rtmClient)
    }

    /**
     * Throws UninitializedPropertyAccessException if init has not run, because the lateinit field
     * is still unset.
     */
    fun getRtmClient(): RtmClient = rtmClient

    fun login(userId: String, onSuc: () -> Unit, onFail: (String) -> Unit) {
        msgService.doLogin(userId, onSuc, onFail)
    }

    fun parseMessage(message: RtmMessage): BaseBean? = messageParser.parseMessage(message)

    fun sendFile(channel: RtmChannel, filePath: String) {
        messageSender.sendFile(channel, filePath)
    }

    fun sendSyncMessage(channel: RtmChannel, msg: RtmSyncWebMsg) {
        messageSender.sendMessage(channel, msg)
    }

    fun getChannelAttributes(
        channelId: String,
        onSuccess: (List<RtmChannelAttribute>) -> Unit,
        onFail: (String) -> Unit
    ) {
        msgService.getChannelAttributes(channelId, onSuccess, onFail)
    }

    fun setChannelAttribute(
        channelId: String,
        attribute: RtmChannelAttribute,
        onSuc: () -> Unit,
        onFail: (String) -> Unit
    ) {
        msgService.updateChannelAttributes(channelId, attribute, onSuc, onFail)
    }

    fun getChannelMemberCounts(
        channelId: String,
        onSuc: (List<RtmChannelMemberCount>) -> Unit,
        onFail: (String) -> Unit
    ) {
        msgService.getChannelMemberCount(channelId, onSuc, onFail)
    }

    fun downloadMedia(mediaId: String, filePath: String, onSuc: () -> Unit, onFail: (String) -> Unit) {
        // A new RtmRequestId is made for each download and is not kept.
        rtmClient.downloadMediaToFile(mediaId, filePath, RtmRequestId(), object : ResultCallback<Void?> {
            override fun onSuccess(aVoid: Void?) {
                // Both outcomes are posted to the UI thread, so the callbacks can touch views; a
                // failure passes on only the error description.
                ThreadUtils.runOnUiThread { onSuc() }
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                ThreadUtils.runOnUiThread { onFail(errorInfo.errorDescription) }
            }
        })
    }

    companion object {
        /** The RTM project's app id is not part of the repository; the in-process RTM ignores it. */
        private const val APP_ID = ""

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still get one
         * instance.
         */
        private val manager by lazy { IMMsgManager() }

        @JvmStatic
        fun getInstance(): IMMsgManager = manager
    }
}
