/*
 * Confirm action for a leave-room dialog. Because it is a Kotlin function type, it can be passed
 * wherever the dialog expects a (MaterialDialog) -> Unit, and invoke hands the dialog on to
 * confirmLeaveRoom. When activity.checkAgent() is true, it records the finish event, pushes a
 * room-destroy signal, marks the current sync message finished and clears the RTM channel
 * attributes. In either case it records the event and closes the activity.
 */
package com.renratec.with.ui.activity

import com.afollestad.materialdialogs.MaterialDialog
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.rtm.IMMsgManager
import io.agora.rtm.ChannelAttributeOptions

class FinishRoomConfirmCallback(private val msg: CharSequence, private val activity: SyncWebActivity):(MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        confirmLeaveRoom(dialog)
    }

    private fun confirmLeaveRoom(it: MaterialDialog) {
        // Only the checkAgent side tears down the room; members just leave.
        if (activity.checkAgent()) {
            // Both branches log the same event name; only the value differs between the two sides.
            trackEventWithValue("room_page_finish", "房主")
            // 推送房间销毁消息.房主关闭房间
            activity.mViewModel.pushRoomDestroy(activity.channelConfig.roomSignal)
            // finishAction is set on the current sync message and reposted so observers see the
            // room ending.
            activity.mViewModel.currentSyncMsg.value?.let {
                it.finishAction = true
                // postValue delivers the message to observers on the main thread later, not during
                // this call. Nothing is posted when there is no current sync message.
                activity.mViewModel.currentSyncMsg.postValue(it)
            }
            // Passing true asks RTM to notify channel members that the attributes were cleared.
            IMMsgManager.getInstance().getRtmClient()
                .clearChannelAttributes(activity.roomName, ChannelAttributeOptions(true), null)

        } else {
            trackEventWithValue("room_page_finish", "成员")
        }
        // Both branches close the activity.
        activity.finish()
    }
}
