/*
 * This wraps one Agora RtcEngine for an activity. initRtcEngine creates the engine once microphone
 * permission is held, and asks for the permission otherwise. joinChannel fetches a token from the
 * server and then joins with a user account. The engine's event handler passes join, user, error
 * and active-speaker events on to the RtcEventListener. The public calls and the handler callbacks
 * share the joined flag, channelName and account. joinChannel does nothing until the engine
 * exists, and token renewal reuses the channelName stored by the last joinChannel.
 */
package com.renratec.with.app.observer

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.renratec.with.R
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.storage.SettingsNavigator
import com.renratec.with.data.model.AgoraTokenBean
import com.renratec.with.data.model.ApiResponse
import com.renratec.with.data.repository.request.HttpRequestManger
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.models.UserInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * context is used only to show the permission-denied dialog.
 */
class RtcEngineListener(val context: Activity, val rtcEventListener: RtcEventListener) : LifecycleObserver {


    /**
     * Set by joinChannel and read by requestAgoraToken; while it is null or empty, token requests
     * return without calling either callback.
     */
    private var channelName:String? = null

    /** This user's account, which the SDK reports as uid 0 among the speakers. */
    private var account: String? = null

    /**
     * Set true on join or rejoin success and false on leave; joinChannel and leaveChannel read it
     * to skip a second join or a leave when not joined.
     */
    var joined: Boolean = false

    private var engine: RtcEngine? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun releaseRtcEngine() {
        // After this, every engine?. call in this class does nothing, and joinChannel returns
        // early because engine is null.
        RtcEngine.destroy()
        engine = null
    }


    /**
     * RtcEngine 以及媒体服务器发生的相关操作的回调的处理
     */
    private val mRtcEventHandler = object : IRtcEngineEventHandler() {
        /**
         * 错误回调
         */
        override fun onError(err: Int) {
            super.onError(err)
            LogUtils.i("RtcEngineListener", "发生错误：$err")
            rtcEventListener.onError(err)
        }

        /**
         * 声音路由变化监听器
         */
        override fun onAudioRouteChanged(routing: Int) {
            super.onAudioRouteChanged(routing)
            LogUtils.i("语音路由变化：$routing")
            // Only routing value 1 switches output to the speakerphone; every other route is left
            // as reported.
            if (routing == 1) {
                engine!!.setEnableSpeakerphone(true)// 自动切换为外放
            }
        }

        /**
         * token过期回调
         */
        override fun onTokenPrivilegeWillExpire(token: String?) {
            super.onTokenPrivilegeWillExpire(token)
            // Renewal uses the channelName stored by joinChannel; a failed token request leaves
            // the current token in place, and an answer after the engine is released renews
            // nothing.
            requestAgoraToken({
                engine?.renewToken(it.token)
            }, { })
        }

        override fun onLeaveChannel(stats: RtcStats?) {
            super.onLeaveChannel(stats)
            // This covers leaves the SDK reports by itself; leaveChannel already clears the flag
            // when it is called.
            joined = false
        }

        /**
         * 监听重连是否成功
         */
        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onRejoinChannelSuccess(channel, uid, elapsed)
            // A rejoin after reconnecting restores joined but, unlike a first join, does not
            // notify rtcEventListener.
            joined = true
        }

        /**
         * 监听是否连接频道成功
         */
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            joined = true
            rtcEventListener.onJoinSuccess( channel,  uid,  elapsed)
        }

        /**
         * 监听用户离开聊天室
         */
        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            LogUtils.i("RtcEngineListener", "用户$uid 离开房间")
            rtcEventListener.onUserOffline( uid,  reason)
        }

        /**
         * 监听用户是否加入房间
         */
        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            LogUtils.i("RtcEngineListener", "用户$uid 加入房间")
            rtcEventListener.onUserJoined(uid, elapsed)
        }



        /**
         * 监听用户是否处于禁言状态
         */
        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            // Mute changes are logged by nothing and passed on to no one.
            super.onUserMuteAudio(uid, muted)
        }

        /**
         * 监听当前说话的用户
         */
        override fun onActiveSpeaker(uid: Int) {
            // Active speakers are reported from onAudioVolumeIndication instead of here.
            super.onActiveSpeaker(uid)
        }

        /**
         * 监听音量变化
         */
        override fun onAudioVolumeIndication(
            speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>,
            totalVolume: Int
        ) {
            super.onAudioVolumeIndication(speakers, totalVolume)
            // 数组可能为空
            if (speakers.isEmpty()) return
            // Only the first entry of each report is used.
            val uid = speakers[0].uid
            val userInfo = UserInfo()
            engine!!.getUserInfoByUid(uid, userInfo)
            // uid 0 stands for this user, so the stored account is sent; other uids are looked up
            // in the SDK. For example, uid 0 with account "u7" sends "u7", while a uid with no
            // known account gives null, and the ?: return skips both the callback and the log.
            rtcEventListener.onActiveSpeaker((if (uid == 0) account else userInfo.userAccount) ?: return)
            LogUtils.i("RtcEngineListener", "用户：" + speakers[0].uid + "最活跃")
        }
    }


    private fun createEngine() {
        try {
            engine =
                RtcEngine.create(AppContext.instance, "YOUR_AGORA_APP_ID", mRtcEventHandler)
            // This asks for volume reports every 1000 ms with smoothing 3 and no voice-activity
            // flag; these reports drive onAudioVolumeIndication.
            val ret = engine!!.enableAudioVolumeIndication(1000, 3, false)

            if (ret == Constants.ERR_OK) {
                LogUtils.i("RtcEngineListener", "监测音量变化成功")
            }
        } catch (e: Exception) {
            // Any creation failure is rethrown, so it reaches whoever called initRtcEngine or the
            // permission callback.
            throw RuntimeException("NEED TO check rtc sdk init fatal error\n")
        }
    }
    @SuppressLint("WrongConstant")
    fun initRtcEngine() : Boolean {
        // The result is true only when permission is already held. False means a request was
        // started and the engine will be created later in onGranted, so joinChannel calls made
        // before that return without doing anything.
        if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
            if (engine == null) {
                createEngine()
            }
            return true
        } else {
            Log.i("test_voice", "initRtcEngine")
            val permissionUtils = PermissionUtils.permission("android.permission.RECORD_AUDIO")
            // The rationale step always asks again straight away.
            permissionUtils.rationale(RecordPermissionGranter)
            permissionUtils.callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    if (engine == null) {
                        createEngine()
                    }
                }

                override fun onDenied(
                    permissionsDeniedForever: List<String>,
                    permissionsDenied: List<String>
                ) {
                    // On denial, a dialog that can't be dismissed by tapping outside offers only
                    // cancel or opening the app settings.
                    MaterialDialog(context).show {
                        title(R.string.permission_title)
                        message(R.string.permission_body_microphone)
                        negativeButton(R.string.permission_cancel)
                        positiveButton(R.string.permission_setting) { SettingsNavigator.instance.openAppSettings() }
                        cancelable(false)
                    }
                }
            })
            permissionUtils.request()
            return false
        }

    }

    private object RecordPermissionGranter : PermissionUtils.OnRationaleListener {
        override fun rationale(activity: UtilsTransActivity, shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) {
            shouldRequest.again(true)
        }
    }

    private fun requestAgoraToken(onSuccess: (AgoraTokenBean) -> Unit, onFail: (String) -> Unit) {
        // With no channel, neither callback fires, so the caller is never told.
        if (TextUtils.isEmpty(channelName))
            return
        // The request is asynchronous; the callbacks below run when Retrofit delivers the answer.
        HttpRequestManger.instance.getRtcAgoraToken(channelName!!).enqueue(
            object :  Callback<ApiResponse<AgoraTokenBean>> {
                override fun onFailure(call: Call<ApiResponse<AgoraTokenBean>>, t: Throwable) {
                    onFail("获取token失败")
                }

                override fun onResponse(call: Call<ApiResponse<AgoraTokenBean>>, response: Response<ApiResponse<AgoraTokenBean>>) {
                    val res = response.body()

                    // A null body (an error status) fails like an unsuccessful answer.
                    if (res != null) {
                        if (res.isSucces()) {
                            onSuccess(res.data)
                        } else {
                            onFail("获取token失败")
                        }
                    } else {
                        onFail("获取token失败")
                    }
                }
            }
        )
    }

    /**
     * uid is the user account string used to join, not a numeric SDK uid.
     */
    fun joinChannel(channelName:String, uid: String,onSuc: () -> Unit,onFail: (String) -> Unit) {
            // If already joined or the engine is missing, this returns without calling onSuc or
            // onFail.
            if(!joined && engine!=null) {
                // These are stored before the request so that token renewal and active-speaker
                // reporting can use them.
                this.channelName = channelName
                account = uid
                requestAgoraToken({ token ->
                    if (!joined) {
                        engine?.joinChannelWithUserAccount(token.token, channelName, uid)
                        onSuc()
                    }
                }, {
                    LogUtils.i("MsgService", "login failed:" + it)
                    // The reason from the token request is only logged; the caller always gets the
                    // same fixed message.
                    onFail("获取token失败")
                })
            }
    }

    fun leaveChannel(){
        if(joined) {
            engine?.leaveChannel()
            // The flag is cleared at once instead of waiting for onLeaveChannel, so joinChannel
            // can be called again straight away.
            joined = false
        }
    }

    fun adjustPlaybackVolume(volume:Int) {
        engine?.adjustPlaybackSignalVolume(volume)
    }

    fun adjustRecordingVolume(volume:Int) {
        engine?.adjustRecordingSignalVolume(volume)
    }

    fun enableLocalAudio(enable:Boolean) {
        engine?.enableLocalAudio(enable)
    }

    fun silenceOutput() {
        engine?.adjustAudioMixingPlayoutVolume(0)
        // Both mixed music and remote voices are set to 0; adjustPlaybackVolume raises the remote
        // voices again, but nothing here restores mixing volume.
        engine?.adjustPlaybackSignalVolume(0)
    }


    /**
     * Implemented by the owner to receive engine events; onActiveSpeaker gets an account string,
     * not a uid.
     */
    interface RtcEventListener {

        fun onJoinSuccess(channel: String?, uid: Int, elapsed: Int)

        fun onUserOffline(uid: Int, reason: Int)

        fun onUserJoined(uid: Int, elapsed: Int)

        fun onActiveSpeaker(userAccount:String)

        fun onError(err: Int)

    }





}
