/*
 * Holds one room's state, shared by its activity and the pages inside it, as LiveData that one
 * side posts and the others observe. This covers the audio switches, the synced page state in both
 * directions, the members and settings, and one-shot events for opening and closing pages and
 * previews, sharing files and leaving. The three request methods start their call and return at
 * once. Each wraps its call in runCatching, so a failure is dropped and the caller is never told.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renratec.with.data.model.CreateRoomConfigData
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.data.model.TikTokPreviewDataFeature
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.data.repository.request.HttpRequestManger
import io.agora.rtm.RtmFileMessage
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData

/** The room: shared by its activity and the pages inside it. */
class SyncWebViewModel : BaseViewModel() {

    /** Flips the speaker on and off; no value until first flipped. */
    val refreshEvent = UnPeekLiveData<Boolean>()

    /** Flips the microphone on and off; null (off) until first flipped. */
    val micEvent = MutableLiveData<Boolean>()

    /** True while the press-to-talk button is held. */
    val pressTalkEvent = BooleanLiveData()

    /** The room's current state as this member shares it; each value posted is sent to the room. */
    val currentSyncMsg = MutableLiveData(RtmSyncWebMsg())

    /** The latest state received from another member. */
    val syncMsgEvent = MutableLiveData<RtmSyncWebMsg>()

    /** The room's settings (code, size, voice mode). */
    val channelConfigData = MutableLiveData<CreateRoomConfigData>()

    /** The room's members. */
    val userList = MutableLiveData<MutableList<UserInfoData>>()

    /** A web page to open in the room. */
    val openUrlEvent = MutableLiveData<String>()

    /** Closes the web page on top (its title bar's back). */
    val finishEvent = MutableLiveData<Boolean>()

    /** A short video to open in the preview. */
    val previewData = MutableLiveData<TikTokPreviewDataFeature>()

    /** Closes the short-video preview. */
    val closePreviewEvent = MutableLiveData<Boolean>()

    /** Leaves the room. */
    val leaveRoomEvent = MutableLiveData<Boolean>()

    /** The path of a file to share with the room. */
    val shareFilePath = MutableLiveData<String>()

    /** A file shared by another member. */
    val fileMessage = MutableLiveData<RtmFileMessage>()

    /** Keeps a custom room code alive (called from the heartbeat timer's thread). */
    fun pushRoomAlive(signal: String) {
        // Launching on viewModelScope lets the timer call this from any thread. The coroutine is
        // cancelled, and the beats stop, once this view model is cleared. A failed beat is caught
        // and dropped and does not affect the next call.
        viewModelScope.launch { runCatching { HttpRequestManger.instance.pushRoomAlive(signal) } }
    }

    /**
     * Ends a custom room code when its owner closes the room. The room closes at once, so this request
     * runs outside the view model's scope, which ends with the room.
     */
    fun pushRoomDestroy(signal: String) {
        // GlobalScope has no exception handler of its own, so without runCatching a failed request
        // would reach the thread's uncaught-exception handler.
        GlobalScope.launch { runCatching { HttpRequestManger.instance.pushRoomDestroy(signal) } }
    }

    /** Bars a member from the owner's room. */
    fun blockUser(uid: String) {
        // Runs in the view model's scope, so a request still pending when the room closes is
        // cancelled.
        viewModelScope.launch { runCatching { HttpRequestManger.instance.blockUser(uid) } }
    }
}
