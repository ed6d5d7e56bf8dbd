/*
 * Handles the result of joining the RTM channel. On success it fetches the channel attributes,
 * then writes the current user, with modes taken from the channel config, as a JSON attribute
 * keyed by withCode. On failure it shows an error toast. Both paths switch to the UI thread before
 * touching the activity.
 */
package com.renratec.with.ui.activity

import com.blankj.utilcode.util.LogUtils
import com.renratec.with.app.ext.ToastUtils
import com.renratec.with.app.rtm.IMMsgManager
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannelAttribute
import me.hgj.jetpackmvvm.ext.util.toJson

class JoinChannelCallback(private val activity: SyncWebActivity) : ResultCallback<Void> {
    override fun onSuccess(result: Void?) {
        activity.runOnUiThread {
        IMMsgManager.getInstance().getChannelAttributes(
            activity.roomName,
            {
                // 初始化房间状态
                val user = activity.appViewModel.userInfo.value!!
                // Each mode is 0 when its config flag holds and 1 otherwise, so a double room
                // gives roomMode 0.
                user.createMode = if (activity.channelConfig.isNumSignal()) 0 else 1
                user.roomMode = if (activity.channelConfig.isDoubleRoom()) 0 else 1
                user.talkMode = if (activity.channelConfig.isPressAudio()) 0 else 1

                val attribute = RtmChannelAttribute(
                    user.withCode,
                    user.toJson(),
                    user.uid,
                    System.currentTimeMillis()
                )
                IMMsgManager.getInstance()
                    .setChannelAttribute(activity.roomName, attribute,
                        {
                        },
                        {
                            // A failed attribute write is only logged, and the success callback
                            // does nothing.
                            LogUtils.i("SyncWebFragment", " update attr failed " + it)
                        })
                // Custom-signal rooms start the room signal once the attributes are fetched,
                // without waiting for the write.
                if (activity.channelConfig.isCustomSignal()) {
                    activity.triggerStartRoomSignal()
                }
            }, {})
        }

    }

    override fun onFailure(errorInfo: ErrorInfo) {
        activity.runOnUiThread {
            ToastUtils.showErrorToast("加入房间失败:" + errorInfo.errorDescription);
        }
    }
}
