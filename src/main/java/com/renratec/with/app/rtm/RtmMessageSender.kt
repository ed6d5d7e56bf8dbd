/*
 * Sends data into an RTM channel, either as a JSON raw message or as an uploaded file. sendMessage
 * serializes an RtmSyncWebMsg and tags it with type "0", the only code RtmMessageParser decodes.
 * sendFile uploads first and sends the resulting file message from the upload callback. Send
 * outcomes are only logged or ignored, so callers get no result back.
 */
package com.renratec.with.app.rtm

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.FileUtils
import com.renratec.with.data.model.RtmMsg
import com.renratec.with.data.model.RtmSyncWebMsg
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmRequestId
import me.hgj.jetpackmvvm.ext.util.toJson

class RtmMessageSender(private val rtmClient: RtmClient) {

    private fun sendRawMessage(
        channel: RtmChannel,
        type: String,
        data: Any?,
        offlineMsg: Boolean
    ) {
        val message = rtmClient.createMessage()
        // Only type "0" carries a JSON payload
        val json = when (type) {
            "0" -> {
                (data as RtmSyncWebMsg).toJson()
            }
            else -> ""
        }
        // The type string goes as the second argument to setRawMessage, next to the payload bytes.
        // For any type except "0" the payload is empty.
        message.setRawMessage(json.toByteArray(), type)
        channel.sendMessage(message, EmptySendCallback())
    }

    fun sendFile(rtmChannel: RtmChannel, file: String) {
        // The upload is asynchronous, and nothing reaches the channel until
        // FileUploadCallback.onSuccess receives the file message.
        rtmClient.createFileMessageByUploading(
            file,
            RtmRequestId(),
            FileUploadCallback(file, rtmChannel)
        )
    }

    private class FileUploadCallback(
        private val file: String,
        private val channel: RtmChannel
    ) :
        ResultCallback<RtmFileMessage> {
        override fun onSuccess(rtmFileMessage: RtmFileMessage) {
            // The uploaded message is named after the file-name part of the path before it is sent
            // to the channel.
            rtmFileMessage.setFileName(FileUtils.getFileName(file))
            channel.sendMessage(rtmFileMessage, object : ResultCallback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    LogUtils.i("test_send_msg:", "文件发送成功$file")
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    LogUtils.i("test_send_msg:", "文件发送失败$file")
                }
            })
        }

        override fun onFailure(errorInfo: ErrorInfo) {
            LogUtils.i("test_send_msg:", "文件发送失败" + errorInfo.errorCode)
        }
    }

    fun sendMessage(rtmChannel: RtmChannel, msg: RtmSyncWebMsg) {
        // The type is fixed to "0" so sendRawMessage serializes msg as JSON. The timestamp is
        // taken at call time.
        val rtmMsg =
            RtmMsg(msg, "0", false, System.currentTimeMillis())
        LogUtils.i("test_send_msg:", GsonUtils.toJson(msg))
        sendRawMessage(
            rtmChannel,
            rtmMsg.type,
            rtmMsg.data,
            rtmMsg.offlineMsg
        )
    }

    private class EmptySendCallback : ResultCallback<Void?> {
        override fun onSuccess(aVoid: Void?) {

        }

        override fun onFailure(errorInfo: ErrorInfo?) {
        }
    }
}
