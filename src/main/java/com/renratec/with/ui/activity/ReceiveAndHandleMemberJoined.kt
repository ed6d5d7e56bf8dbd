/*
 * Re-posts the current sync message one second after a member joins, from a coroutine in the
 * activity's lifecycle scope.
 */
package com.renratec.with.ui.activity

import androidx.lifecycle.lifecycleScope
import com.renratec.with.data.model.RtmSyncWebMsg
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun receiveAndHandleMemberJoined(activity: SyncWebActivity, syncWebMsg: RtmSyncWebMsg) {
    activity.lifecycleScope.launch {
        activity.postMemberJoined(syncWebMsg)
    }
}

suspend fun SyncWebActivity.postMemberJoined(syncWebMsg: RtmSyncWebMsg) {
    // If the lifecycle scope is cancelled during the delay, nothing is posted.
    delay(1000)
    mViewModel.currentSyncMsg.postValue(syncWebMsg) // 有新的成员加入,延期1s以后再推送
}
