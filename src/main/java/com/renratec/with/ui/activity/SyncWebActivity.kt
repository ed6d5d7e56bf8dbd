/*
 * Runs a shared-browsing room. Every local change is written into the view model's current
 * RtmSyncWebMsg and broadcast by sendWebMsg; local changes include the pager tab, the web overlay,
 * the short-video preview and the album preview. Incoming channel messages go through syncMsgEvent
 * into handleWebMsg, which replays the sender's state onto the overlays and tabs. Member lists are
 * rebuilt by matching channel members against userInfoMap and then posted to userList. Voice runs
 * through RtcEngineListener, either as an open mic driven by micEvent or as press-to-talk on a
 * floating ball.
 */
package com.renratec.with.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.os.PowerManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.VibrateUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.renratec.with.R
import com.renratec.with.app.adapter.RoomMemberAdapter
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.app.ext.init
import com.renratec.with.app.ext.ToastUtils.showErrorToast
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.observer.RtcEngineListener
import com.renratec.with.app.rtm.IMMsgManager
import com.renratec.with.app.widget.RecordView
import com.renratec.with.app.widget.SyncBottomTabView
import com.renratec.with.app.widget.custom.ScaleCircleNavigator
import com.renratec.with.app.widget.floatball.FloatBall
import com.renratec.with.app.widget.floatball.floatball.FloatBallCfg
import com.renratec.with.app.widget.loading.AVLoadingIndicatorView
import com.renratec.with.data.model.AlbumPreviewData
import com.renratec.with.data.model.AlbumPreviewDataFeature
import com.renratec.with.data.model.CreateRoomConfigData
import com.renratec.with.data.model.RtmSyncWebMsg
import com.renratec.with.data.model.TikTokPreviewDataFeature
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.databinding.ActivitySyncWebBinding
import com.renratec.with.ui.dialog.BaseBottomSheetFragment
import com.renratec.with.ui.dialog.SyncRoomTipsDialog
import com.renratec.with.ui.fragment.AlbumPreviewFragment
import com.renratec.with.ui.fragment.BiliArticleFragment
import com.renratec.with.ui.fragment.BiliVideoFragment
import com.renratec.with.ui.fragment.SyncAlbumFragment
import com.renratec.with.ui.fragment.SyncHomeFragment
import com.renratec.with.ui.fragment.SyncWebUrlFragment
import com.renratec.with.ui.fragment.TikTokFragment
import com.renratec.with.ui.fragment.TikTokPreviewFragment
import com.renratec.with.ui.fragment.WeiBoHotFragment
import com.renratec.with.viewmodel.SyncWebViewModel
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMessage
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.utils.AutoSizeUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import pl.droidsonroids.gif.GifImageView
import me.hgj.jetpackmvvm.ext.util.toJson
import java.util.Timer
import java.util.TimerTask
import kotlin.math.min
import kotlin.properties.Delegates

class SyncWebActivity : BaseActivity<SyncWebViewModel, ActivitySyncWebBinding>() {

    /**
     * Reading this before initView assigns it throws IllegalStateException. True marks the room
     * creator. It picks the leave-dialog text, userAgent 0 or 1, and whether a member join makes
     * this side resend its state.
     */
    private var agent by Delegates.notNull<Boolean>()

    /**
     * Created in onCreate, but only held between onResume (with a timeout) and onPause.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Stays null until createRoom runs from the idle handler, so sendWebMsg sends nothing before
     * then.
     */
    private var rtmChannel: RtmChannel? = null

    /**
     * Reused by showWebPage while non-null; hideWebPage sets it back to null.
     */
    private var webFragment: Fragment? = null

    /**
     * Non-null exactly while a preview is attached; sendWebMsg reports openTikTokPage from it.
     */
    private var tikTokFragment: TikTokPreviewFragment? = null

    /**
     * Built on the first long press and kept; hideRecordView detaches it but never clears it.
     */
    private var recordView: RecordView? = null

    private var albumFragment: Fragment? = null

    /**
     * Set to true when the tips dialog closes.
     */
    private var tipsDismissed = false

    /**
     * Restored from the saved "tabPos" and selected on the tab view once the pager exists.
     */
    private var tabPosition = 0

    /**
     * Stamped in onCreate; sendWebMsg drops every message for five seconds after this time.
     */
    private var lastMsgTime = 0L

    /**
     * Music-stream level captured when mute is turned on and written back when it is turned off; 0
     * until the first mute.
     */
    private var volume = 0

    /**
     * Bound to the layout as its proxy. The handlers only flip LiveData flags, and the observers
     * in createObserver do the actual audio work.
     */
    inner class ControlClickHandler {

        //开麦
        fun onMikeClick() {
            Log.i("test_voice","点击mike")
            // If the RTC engine cannot be set up, the click is ignored entirely.
            if(!rtcEngineListener.initRtcEngine()){
                return
            }
            // In press-to-talk rooms the open mic is refused with a toast; speech goes through the
            // floating ball instead.
            if (channelConfig.isPressAudio()) {
                showErrorToast("实时通话模式下可使用")
                return
            }
            // A null value counts as off, so the first click posts true; after that each click
            // posts the opposite, for example true → false.
            mViewModel.micEvent.postValue(if (mViewModel.micEvent.value == null) true else !mViewModel.micEvent.value!!)
        }

        //静音
        fun onMuteClick() {
            // Same toggle as the mic; the refreshEvent observer performs the mute or unmute.
            mViewModel.refreshEvent.postValue(if (mViewModel.refreshEvent.value == null) true else !mViewModel.refreshEvent.value!!)
        }

        //离开房间
        fun onLeaveClick() {
            leaveRoom()
        }

    }


    private var tipsDialog: SyncRoomTipsDialog? = null

    /**
     * Assigned only in initFloatBall, which runs only for press-to-talk rooms.
     */
    private lateinit var floatBallCfg: FloatBallCfg

    private var floatBall: FloatBall? = null

    private lateinit var rtcEngineListener: RtcEngineListener

    /**
     * Page order is fixed. sendWebMsg casts indices 1, 3 and 5 to specific fragment types, so
     * reordering these pages breaks that cast.
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * Keyed by withCode and filled from channel attributes. A channel member whose uid has no
     * entry here is left out of the rebuilt member list.
     */
    private val userInfoMap = mutableMapOf<String, UserInfoData>()

    /**
     * Used as both the messaging and voice channel name, and matched against withCode to put the
     * owner first.
     */
    var roomName = ""

    var channelConfig = CreateRoomConfigData()

    /**
     * Gates sendWebMsg. fetchMembers sets it true only when at least two members are present; a
     * member join and a mic-initiated join also set it true.
     */
    private var sendEnabled = true

    /**
     * Last value passed in by the tab view; when false, a page change is not broadcast.
     */
    private var tabSyncEnabled = true

    private var roomSignalTimer: Timer? = null

    /**
     * Both observers are registered with observeForever, so they stay active regardless of
     * lifecycle and must be removed by hand in onDestroy.
     */
    private var sendMsgObserver: Observer<RtmSyncWebMsg>? = null

    private var membersObserver: Observer<List<UserInfoData>>? = null

    private val roomMemberAdapter by lazy { RoomMemberAdapter(ArrayList()) }

    /**
     * Replaced on each active-speaker event for a matching cell.
     */
    private lateinit var updateAvatarAnimationRunnable: AvatarAnimationRunnable

    /**
     * Hides the given view when run; posted one second after a speaker highlight so the indicator
     * fades out.
     */
    class AvatarAnimationRunnable(private val view: View) : Runnable {
        override fun run() {
            view.visibility = View.GONE
        }
    }

    /**
     * Back first closes an open web overlay and broadcasts an empty URL so peers close it too;
     * only when no overlay is shown does it offer to leave the room.
     */
    inner class InitViewBackCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            if (findViewById<FrameLayout>(R.id.fl_web).visibility == View.VISIBLE) {
                hideWebPage()
                // currentSyncMsg must already hold a message here, or the !! throws.
                val msg = mViewModel.currentSyncMsg.value!!
                msg.url = ""
                // tabScrollY is reset to -1 here, as at every tab or overlay change before a
                // broadcast.
                msg.tabScrollY = -1
                sendWebMsg(msg)
                return
            }
            leaveRoom()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_sync_web
    }

    /**
     * Thin wrappers that let code outside this class reach private state and actions.
     */
    fun checkAgent() = agent
    fun fetchMemberAdapter() = roomMemberAdapter
    fun triggerSendWebMsg(msg: RtmSyncWebMsg) = sendWebMsg(msg)
    fun triggerShowWebPage(url: String) = showWebPage(url)
    fun triggerStartRoomSignal() = startRoomSignalTimer()

    /**
     * In portrait the resources are returned unchanged. In landscape the AutoSize design width
     * becomes the shorter side and density is recomputed against a 360-wide design; for example, a
     * 2400×1080 screen yields screenWidth 1080.
     */
    override fun getResources(): Resources {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        if (screenWidth <= screenHeight) {
            return super.getResources()
        }
        AutoSizeConfig.getInstance().screenWidth = min(screenWidth, screenHeight)
        AutoSizeCompat.autoConvertDensity(super.getResources(), 360f, true)
        return super.getResources()
    }

    override fun initView(bundle: Bundle?) {
        mDatabind.setProxy(ControlClickHandler())
        mDatabind.setViewModel(mViewModel)

        // A non-null bundle means recreation: the saved keys from onSaveInstanceState are read
        // back, and the config comes from the view model instead of the intent.
        if (bundle != null) {
            // The default here is true, while the fresh-start path below defaults to false.
            agent = bundle.getBoolean("createRoom", true)
            tabPosition = bundle.getInt("tabPos", 0)
            roomName = bundle.getString("roomName", "")
            findViewById<FrameLayout>(R.id.fl_web).visibility = if (!bundle.getBoolean("showWebPage", false)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            channelConfig = mViewModel.channelConfigData.value ?: CreateRoomConfigData()
        } else {
            // The intent extra wins. Without it the view model must already hold a config, or the
            // !! throws.
            channelConfig = intent?.getParcelableExtra("channelConfig") ?: mViewModel.channelConfigData.value!!

            // A missing intent yields true, while a present intent without the extra yields false.
            agent = intent?.getBooleanExtra("createRoom", false) ?: true
            roomName = channelConfig.roomNum

            // Stored in the view model so that a later recreation can read it back.
            mViewModel.channelConfigData.value = channelConfig
        }

        onBackPressedDispatcher.addCallback(this, InitViewBackCallback(true))

        initIndicator()

        initRtcListener()

        // Runs once, when the main queue first goes idle; returning false unregisters it. The
        // pager is built before createRoom, so the fragments exist before any message is sent.
        Looper.myQueue().addIdleHandler {
            LogUtils.i("SyncWebActivity", "channelConfig:$channelConfig")

            if (channelConfig.isPressAudio()) {
                initFloatBall()
            }
            initCenterView()
            initPagerAndTabs(bundle)
            createRoom()
            false
        }
    }

    /**
     * Maps the pager position to an analytics label; any position outside 0–5 reports nothing.
     */
    private fun reportBottomTabClick(position: Int) {
        val tab = when (position) {
            0 -> "首页"
            1 -> "B站视频"
            2 -> "相册"
            3 -> "抖音"
            4 -> "微博"
            5 -> "B站专栏"
            else -> {
                return
            }
        }
        trackEventWithValue("room_page_bottom_tab_click", tab)
    }

    private fun initPagerAndTabs(bundle: Bundle?) {
        fragments.add(SyncHomeFragment())
        fragments.add(BiliVideoFragment())
        fragments.add(SyncAlbumFragment())
        fragments.add(TikTokFragment())
        fragments.add(WeiBoHotFragment())
        fragments.add(BiliArticleFragment())

        findViewById<ViewPager2>(R.id.vp).init(this, fragments, false)
        // A limit equal to the page count keeps all six pages alive, so their child-tab state can
        // be read at any time.
        findViewById<ViewPager2>(R.id.vp).offscreenPageLimit = fragments.size
        findViewById<ViewPager2>(R.id.vp).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val rtmSyncWebMsg = mViewModel.currentSyncMsg.value
                // Remote-driven tab changes can arrive with sync disabled, so they are not echoed
                // back; otherwise currentSyncMsg must be non-null.
                if (tabSyncEnabled) {
                    rtmSyncWebMsg!!.tabPos = position
                    rtmSyncWebMsg.tabScrollY = -1
                    sendWebMsg(rtmSyncWebMsg)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })

        findViewById<SyncBottomTabView>(R.id.tabView).setOnItemSelectChangeListener(
            object : SyncBottomTabView.OnItemSelectChangeListener {
                override fun onItemSelected(selected: Int, isSyncEnabled: Boolean) {
                    // Reselecting the current tab does nothing and is not tracked.
                    if (findViewById<ViewPager2>(R.id.vp).currentItem != selected) {
                        tabSyncEnabled = isSyncEnabled
                        // The jump happens without animation and fires onPageSelected, which
                        // broadcasts only if tabSyncEnabled was just set to true.
                        findViewById<ViewPager2>(R.id.vp).setCurrentItem(selected, false)
                        reportBottomTabClick(selected)
                    }
                }
            }
        )
        findViewById<SyncBottomTabView>(R.id.tabView).selectTab(tabPosition)
    }

    /**
     * Lays members out in four columns. A cell with an empty uid is an empty seat; tapping it
     * opens the tips dialog with isOnClick true, so closing that dialog broadcasts nothing.
     */
    private fun initCenterView() {
        findViewById<SwipeRecyclerView>(R.id.rv_member).run {
            layoutManager = GridLayoutManager(context, 4)
            setHasFixedSize(true)
            adapter = roomMemberAdapter
            roomMemberAdapter.setOnItemClickListener { _, _, position ->
                if (TextUtils.isEmpty(roomMemberAdapter.data[position].uid)) {
                    trackEvent("room_click_await_avatar")
                    showRoomTipsDialog(true)
                }
            }
            roomMemberAdapter.setOnItemLongClickListener(CenterViewLongClickListener(this@SyncWebActivity))
        }
    }

    private fun initRtcListener() {
        rtcEngineListener = RtcEngineListener(this,
            object : RtcEngineListener.RtcEventListener {
                override fun onJoinSuccess(channel: String?, uid: Int, elapsed: Int) {
                }

                override fun onError(errorCode: Int) {
                    when (errorCode) {
                        // Code 17 is dropped silently. The listed codes trigger a quiet rejoin
                        // without broadcasting switchRtcChannel, and any other code is shown in a
                        // toast.
                        17 ->
                            return
                        1005, 1015, 1017, 1008, 1009, 1011, 1012 -> {
                            joinRtcChannel(isOnClick = false)
                            return
                        }
                    }

                    showErrorToast("发生错误，错误码:$errorCode")
                }

                override fun onUserOffline(uid: Int, reason: Int) {
                }

                override fun onUserJoined(uid: Int, elapsed: Int) {
                }

                override fun onActiveSpeaker(account: String) {
                    // The highlight touches views, so it is moved onto the UI thread.
                    runOnUiThread {
                        updateAvatarAnimation(account)
                    }
                }
            })
        // Lets the listener follow the activity lifecycle.
        lifecycle.addObserver(rtcEngineListener)
    }

    /**
     * The floating ball is 45dp high, sits 56dp above the bottom of the app screen, and is
     * anchored right-centre with 200dp as the last config value.
     */
    private fun initFloatBall() {
        val height = AutoSizeUtils.dp2px(this, 45F)
        val yPos = ScreenUtils.getAppScreenHeight() - AutoSizeUtils.dp2px(this, 56F)
        val icMione = ContextCompat.getDrawable(this, R.drawable.ic_mione)
        val icMtwo = ContextCompat.getDrawable(this, R.drawable.ic_mtwo)
        floatBallCfg = FloatBallCfg(height, yPos, icMtwo, icMione,
            FloatBallCfg.Gravity.RIGHT_CENTER, AutoSizeUtils.dp2px(this, 200F))
        floatBallCfg.setAutoNearby(false)  //是否自动靠边
        floatBall = FloatBall(this, floatBallCfg)
        floatBall!!.show()

        floatBall!!.setOnFloatBallClickListener(object : FloatBall.OnFloatBallClickListener {
            override fun onFloatBallTouch() {
            }

            // A short tap only reminds the user to long-press, and only when the RTC engine is
            // ready.
            override fun onFloatBallClick() {
                Log.i("test_voice","onFloatBallClick")
                if(rtcEngineListener.initRtcEngine()){
                    showErrorToast("请长按说话")
                }
            }

            // Release ends talking: local audio goes off, the recording overlay is hidden and
            // pressTalkEvent drops to false, which the join callback checks.
            override fun onFloatBallRelease(playerId: Int, index: Int) {
                rtcEngineListener.enableLocalAudio(false)
                if (findViewById<FrameLayout>(R.id.fl_record).visibility == View.VISIBLE) {
                    hideRecordView()
                }
                rtcEngineListener.enableLocalAudio(false)
                mViewModel.pressTalkEvent.value = false

            }

            override fun onFloatBallMove(percentX: Int, percentY: Int) {
            }

            @SuppressLint("WrongConstant")
            override fun onFloatBallLongPress() {
                mViewModel.pressTalkEvent.value = true
                VibrateUtils.vibrate(100L)
                rtcEngineListener.adjustRecordingVolume(150)
                rtcEngineListener.adjustPlaybackVolume(150)
                rtcEngineListener.enableLocalAudio(true)


                if (findViewById<FrameLayout>(R.id.fl_record).visibility == View.GONE) {
                    showRecordView()
                }
                if (mViewModel.userList.value != null && mViewModel.userList.value!!.size > 1) {
                    joinRtcChannel()
                    rtcEngineListener.enableLocalAudio(true)
                }
            }
        })
    }

    /**
     * Does nothing unless userList has at least two members. It joins the voice channel once,
     * guarded by the joined flag, and after joining mutes the local mic unless the user may
     * currently speak. For example, in an open-mic room with micEvent still null, the mic is muted
     * on join.
     */
    private fun joinRtcChannel(isOnClick: Boolean = true) {
        if (mViewModel.userList.value != null && mViewModel.userList.value!!.size > 1) {
            if (!rtcEngineListener.joined) {
                rtcEngineListener.joinChannel(roomName, appViewModel.userInfo.value!!.uid, {
                    LogUtils.i("rtc  join")
                    rtcEngineListener.adjustRecordingVolume(150)
                    rtcEngineListener.adjustPlaybackVolume(150)
                    if ((channelConfig.isPressAudio() && !mViewModel.pressTalkEvent.value) || (!channelConfig.isPressAudio() && (mViewModel.micEvent.value == null || mViewModel.micEvent.value == false))) {
                        rtcEngineListener.enableLocalAudio(false)
                    }
                }, {
                })
            }

            // Only user-initiated joins re-enable sending and broadcast switchRtcChannel. Peers
            // handle that flag with isOnClick false, so the request does not bounce back and
            // forth.
            if (isOnClick) {
                sendEnabled = true
                val msg = mViewModel.currentSyncMsg.value!!
                msg.switchRtcChannel = true
                sendWebMsg(msg)
            }
        }

    }

    /**
     * After leaving, local audio is left in the state of pressTalkEvent.
     */
    private fun leaveRtcChannel() {
        if (rtcEngineListener.joined) {
            rtcEngineListener.leaveChannel()
            rtcEngineListener.enableLocalAudio(mViewModel.pressTalkEvent.value)
            LogUtils.i("rtc  leave")
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Any change to the current state message is broadcast right away, subject to sendWebMsg's
        // gating.
        mViewModel.currentSyncMsg.observe(this) {
            it?.let {
                sendWebMsg(it)
            }
        }

        // Empty paths are ignored; any other path is sent into the room channel as a file.
        mViewModel.shareFilePath.observe(this) {
            if (it.isNotEmpty()) {
                sendRoomFile(it)
            }
        }

        // Incoming messages are handled even while the activity is stopped, because this observer
        // is registered forever.
        sendMsgObserver = Observer {
            if (it != null) {
                handleWebMsg(it)
            }
        }
        mViewModel.syncMsgEvent.observeForever(sendMsgObserver!!)

        mViewModel.openUrlEvent.observe(this, SyncWebUrlObserver(mViewModel, this))

        // Closes the web overlay and broadcasts an empty URL, the same way back does; any
        // exception is only printed.
        mViewModel.finishEvent.observe(this) {
            try {
                if (findViewById<FrameLayout>(R.id.fl_web).visibility == View.VISIBLE) {
                    hideWebPage()
                    val msg = mViewModel.currentSyncMsg.value!!
                    msg.url = ""
                    msg.tabScrollY = -1
                    sendWebMsg(msg)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The first preview shows the fragment and broadcasts the data. Later updates only refresh
        // the list in the fragment that is already shown.
        mViewModel.previewData.observe(this) {
            if (findViewById<FrameLayout>(R.id.fl_tiktok).visibility == View.GONE) {
                findViewById<FrameLayout>(R.id.fl_tiktok).visibility = View.VISIBLE
                showTikTokPreview(it)

                // The fragment already received the old list, so replacing the field keeps the
                // fragment's list intact. Only the serialized copy goes out without entries.
                it.list = ArrayList()
                val msg = mViewModel.currentSyncMsg.value!!
                msg.tikTokData = it.toJson()
                sendWebMsg(msg)
            } else {
                updateTikTokPreview(it)
            }
        }

        // Acts only while the preview is shown; it clears tikTokData so that peers close their
        // preview as well.
        mViewModel.closePreviewEvent.observe(this) {
            if (findViewById<FrameLayout>(R.id.fl_tiktok).visibility == View.VISIBLE) {
                findViewById<FrameLayout>(R.id.fl_tiktok).visibility = View.GONE
                hideTikTokPreview()
                val msg = mViewModel.currentSyncMsg.value!!
                msg.tikTokData = ""
                msg.tabScrollY = -1
                sendWebMsg(msg)
            }
        }

        // Empty lists are ignored. With one member left the voice channel is dropped, and the
        // adapter gets 2 slots for double rooms, otherwise 4.
        membersObserver = Observer {
            if (it.isNotEmpty()) {
                if (it.size <= 1) {
                    leaveRtcChannel()
                }

                roomMemberAdapter.setPaddedMembers(it, if (channelConfig.isDoubleRoom()) 2 else 4)
            }
        }
        mViewModel.userList.observeForever(membersObserver!!)

        mViewModel.leaveRoomEvent.observe(this) {
            leaveRoom()
        }

        mViewModel.refreshEvent.observe(this) {
            val audioManager: AudioManager
            val volumeSetting: Int
            // Mute silences RTC output, saves the music-stream level and sets it to 0. Unmute
            // restores RTC playback at 150 and writes back the saved level. Only a true value
            // counts as mute.
            if (it == true) {
                showErrorToast("打开静音")
                trackEventWithValue("room_click_mute", "打开静音")
                rtcEngineListener.silenceOutput()

                audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                volumeSetting = 0
            } else {
                showErrorToast("关闭静音")
                trackEventWithValue("room_click_mute", "关闭静音")
                rtcEngineListener.adjustPlaybackVolume(150)

                audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                volumeSetting = volume
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeSetting, AudioManager.FLAG_PLAY_SOUND)
        }

        // Turning the mic on swaps in the animated icon and joins the voice channel, which
        // broadcasts switchRtcChannel to peers. Turning it off only stops local capture and stays
        // in the channel.
        mViewModel.micEvent.observe(this) {
            if (it == true) {
                trackEventWithValue("room_click_mike", "打开麦克风")
                showErrorToast("打开麦克风")
                findViewById<GifImageView>(R.id.iv_mike).setImageDrawable(pl.droidsonroids.gif.GifDrawable(resources,
                    R.drawable.ic_mike_speak))
                joinRtcChannel()
                rtcEngineListener.enableLocalAudio(true)
            } else {
                trackEventWithValue("room_click_mike", "关闭麦克风")
                showErrorToast("关闭麦克风")
                findViewById<GifImageView>(R.id.iv_mike).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mike_stop))
                rtcEngineListener.enableLocalAudio(false)

            }
        }

        // Closing the album preview broadcasts a hidden page at index 0, creating shareAlbumData
        // first if it is missing.
        LiveEventBus.get<Any>("sync_album_preview_page_close").observe(this) {
            hideAlbumPreview()
            val msg = mViewModel.currentSyncMsg.value!!
            if (msg.shareAlbumData == null) {
                msg.shareAlbumData = AlbumPreviewDataFeature()
            }
            msg.shareAlbumData?.showAlbumPreviewPage = false
            msg.shareAlbumData?.index = 0
            msg.shareAlbumData?.isShare = true
            sendWebMsg(msg)
        }

        // Ignored while a preview is already shown; otherwise the opened index and scroll position
        // are broadcast.
        LiveEventBus.get("sync_album_preview_page_open", AlbumPreviewData::class.java).observe(this) {
            if (it != null) {
                if (findViewById<FrameLayout>(R.id.fl_album_preview).visibility == View.GONE) {
                    showAlbumPreview(it)

                    val msg = mViewModel.currentSyncMsg.value!!
                    if (msg.shareAlbumData == null) {
                        msg.shareAlbumData = AlbumPreviewDataFeature()
                    }
                    msg.shareAlbumData?.showAlbumPreviewPage = true
                    msg.shareAlbumData?.index = it.index
                    msg.shareAlbumData?.isShare = true
                    msg.tabScrollY = it.tabScrollY
                    sendWebMsg(msg)
                }
            }
        }
    }

    /**
     * A new fragment is made each time. commitAllowingStateLoss keeps the commit from throwing
     * after the state has been saved.
     */
    private fun showAlbumPreview(it: AlbumPreviewData) {
        findViewById<FrameLayout>(R.id.fl_album_preview).visibility = View.VISIBLE
        val bundle = Bundle().apply {
            putParcelable("albumPreviewData", it)
        }
        albumFragment = AlbumPreviewFragment()
        albumFragment!!.arguments = bundle
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.zoom_in, R.anim.zoom_out
        ).replace(R.id.fl_album_preview, albumFragment!!).commitAllowingStateLoss()
    }

    /**
     * With isOnClick false, dismissing the dialog broadcasts the current state; a dialog opened
     * from an empty seat sends nothing.
     */
    private fun showRoomTipsDialog(isOnClick: Boolean) {
        tipsDialog = SyncRoomTipsDialog().apply {
            setOnDismissListener(object : BaseBottomSheetFragment.OnDismissListener {
                override fun onDismiss() {
                    tipsDismissed = true
                    val msg = this@SyncWebActivity.mViewModel.currentSyncMsg.value
                    if (msg != null && !isOnClick) {
                        sendWebMsg(msg)
                    }
                }
            })
        }
        tipsDialog!!.show(supportFragmentManager, "SyncRoomTipsDialog")
    }

    /**
     * Only one timer exists at a time. The first keep-alive is sent immediately and then every 180
     * s on the timer thread, so repeated calls do nothing while it runs.
     */
    private fun startRoomSignalTimer() {
        if (roomSignalTimer == null) {
            roomSignalTimer = Timer()
            roomSignalTimer!!.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    mViewModel.pushRoomAlive(channelConfig.roomSignal)
                }
            }, 0, 180 * 1000L)
        }
    }

    /**
     * Setting the timer to null lets startRoomSignalTimer create a new one later.
     */
    private fun stopRoomSignalTimer() {
        roomSignalTimer?.purge()
        roomSignalTimer?.cancel()
        roomSignalTimer = null
    }

    /**
     * Updates are applied only when index is 0 and cid is empty; anything else is ignored.
     */
    private fun updateTikTokPreview(it: TikTokPreviewDataFeature) {
        if (it.index == 0 && TextUtils.isEmpty(it.cid)) {
            tikTokFragment?.updateEntities(it.list)
        }
    }

    /**
     * The URL prefix picks the web source passed to the fragment. An existing fragment is reused
     * and given new arguments.
     */
    private fun showWebPage(url: String) {
        findViewById<FrameLayout>(R.id.fl_web).visibility = View.VISIBLE
        val webSource = parseWebSource(url)
        val bundle = Bundle().apply {
            putString("url", url)
            putSerializable("webSource", webSource)
        }
        if (webFragment == null) {
            webFragment = SyncWebUrlFragment()
        }
        webFragment!!.arguments = bundle
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.fl_web, webFragment!!)
        beginTransaction.commitAllowingStateLoss()
    }

    /**
     * passive is true when the preview opens because a peer's message asked for it.
     */
    private fun showTikTokPreview(it: TikTokPreviewDataFeature, passive: Boolean = false) {
        findViewById<FrameLayout>(R.id.fl_tiktok).visibility = View.VISIBLE
        val bundle = Bundle().apply {
            putInt("index", it.index)
            putString("cid", it.cid)
            putInt("pageNo", it.pageNo)
            putInt("curIndexPageNo", it.curIndexPageNo)
            putBoolean("passive", passive)
            putInt("indexOfPage", it.indexOfPage)
        }
        tikTokFragment = TikTokPreviewFragment()
        tikTokFragment!!.arguments = bundle
        tikTokFragment!!.updateEntities(it.list)
        supportFragmentManager.beginTransaction().replace(R.id.fl_tiktok, tikTokFragment!!).commitAllowingStateLoss()
    }

    /**
     * Member cells carry the member id as their tag. The matching cell shows its loading
     * indicator, which is hidden one second later, and every other cell is hidden at once. Only
     * cells currently laid out are checked.
     */
    private fun updateAvatarAnimation(rtmChannelMember: String) {
        for (i in 0 until findViewById<ViewGroup>(R.id.rv_member).childCount) {
            findViewById<SwipeRecyclerView>(R.id.rv_member).getChildAt(i).apply {
                val loadingView = findViewById<AVLoadingIndicatorView>(R.id.avi)
                if (tag == rtmChannelMember) {
                    loadingView.visibility = View.VISIBLE
                    updateAvatarAnimationRunnable = AvatarAnimationRunnable(loadingView)
                    loadingView.removeCallbacks(updateAvatarAnimationRunnable)
                    loadingView.postDelayed(updateAvatarAnimationRunnable, 1000)
                } else {
                    loadingView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Does nothing if no album preview is open.
     */
    private fun hideAlbumPreview() {
        if (albumFragment != null) {
            supportFragmentManager.beginTransaction().remove(albumFragment!!).commitAllowingStateLoss()
            findViewById<FrameLayout>(R.id.fl_album_preview).visibility = View.GONE
            albumFragment = null
        }
    }

    private fun hideTikTokPreview() {
        if (tikTokFragment != null) {
            supportFragmentManager.beginTransaction().remove(tikTokFragment!!).commitAllowingStateLoss()
            tikTokFragment = null
            findViewById<FrameLayout>(R.id.fl_tiktok).visibility = View.GONE
        }
    }

    /**
     * The status bar is reset to dark icons on transparent even when no web fragment was open.
     */
    private fun hideWebPage() {
        webFragment?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            findViewById<FrameLayout>(R.id.fl_web)?.visibility = View.GONE
            webFragment = null
        }
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
    }

    /**
     * The wave view is centred, and its wave is restarted on every show.
     */
    private fun showRecordView() {
        findViewById<FrameLayout>(R.id.fl_record).visibility = View.VISIBLE
        if (recordView == null) {
            recordView = RecordView(this)
        }
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        recordView?.startWave()
        findViewById<FrameLayout>(R.id.fl_record).addView(recordView, layoutParams)
    }

    /**
     * The view is detached and stopped but kept, so the next long press reuses it.
     */
    private fun hideRecordView() {
        if (recordView != null) {
            findViewById<FrameLayout>(R.id.fl_record).removeAllViews()
            recordView?.stopWave()
            findViewById<FrameLayout>(R.id.fl_record).visibility = View.GONE
        }
    }

    /**
     * The room creator and ordinary members see different message text. Confirming hands off to
     * FinishRoomConfirmCallback, and the dialog cannot be dismissed by touching outside it.
     */
    private fun leaveRoom() {
        val tips = getString(if (agent) R.string.finish_room_agent_content else R.string.exit_room_member_content)
        MaterialDialog(this).show {
            title(R.string.title_finish_room_dialog)
            message(text = tips)
            negativeButton(R.string.btn_cancel_room_dialog)
            positiveButton(click = FinishRoomConfirmCallback(tips, this@SyncWebActivity))
            positiveButton(R.string.btn_confirm_room_dialog)
            cancelOnTouchOutside(false)
        }
    }

    /**
     * These keys must match the ones initView reads back on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("createRoom", agent)
        outState.putString("roomName", roomName)
        outState.putInt("tabPos", findViewById<ViewPager2>(R.id.vp).currentItem)
        outState.putBoolean("showWebPage", findViewById<FrameLayout>(R.id.fl_web).visibility == View.VISIBLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)

        // Starts the five-second quiet window in which sendWebMsg sends nothing.
        lastMsgTime = System.currentTimeMillis()

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // A partial wake lock that can also wake the device.
        wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.PARTIAL_WAKE_LOCK, SyncWebActivity::class.java.canonicalName)
    }

    private fun createRoom() {
        // The channel is named after the room. Each listener callback moves to the UI thread
        // before touching state or views.
        rtmChannel = IMMsgManager.getInstance().getRtmClient().createChannel(roomName, object : RtmChannelListener {
            override fun onMemberJoined(member: RtmChannelMember?) {
                runOnUiThread {
                    receiveAndHandleMemberJoined(member)
                }
            }

            override fun onMemberLeft(member: RtmChannelMember?) {
                runOnUiThread {
                    handleMemberLeft(member)
                }
            }

            override fun onMessageReceived(message: RtmMessage?, fromMember: RtmChannelMember?) {
                runOnUiThread {
                    onChannelMessage(message)
                }
            }

            override fun onImageMessageReceived(rtmImageMessage: RtmImageMessage?, fromMember: RtmChannelMember?) {
            }

            override fun onFileMessageReceived(rtmFileMessage: RtmFileMessage?, fromMember: RtmChannelMember?) {
                runOnUiThread {
                    onFileMessage(rtmFileMessage, fromMember)
                }
            }

            override fun onMemberCountUpdated(count: Int) {
                runOnUiThread {
                    fetchMembers(count)
                }
            }

            override fun onAttributesUpdated(attrs: MutableList<RtmChannelAttribute>?) {
                // On the UI thread, as fetchMembers reads userInfoMap there.
                if (attrs != null) runOnUiThread {
                    for (it in attrs) {
                        // Each attribute value is parsed as UserInfoData JSON and stored under its
                        // withCode, so a repeated code overwrites the older entry.
                        val userData = GsonUtils.fromJson(it.value, UserInfoData::class.java)
                        userInfoMap[userData.withCode] = userData
                    }

                    rtmChannel?.getMembers(object : ResultCallback<List<RtmChannelMember>> {
                        override fun onSuccess(output: List<RtmChannelMember>) {
                            runOnUiThread {
                                val memberList = mutableListOf<UserInfoData>()
                                for (i in output.toList()) {
                                    for (j in userInfoMap) {
                                        // The owner, whose withCode equals roomName, is placed
                                        // first. For example, members [A, B] where B's code is
                                        // roomName become [B, A].
                                        if (j.value.uid!!.contentEquals(i.userId)) {
                                            if (j.key.contentEquals(roomName)) {
                                                memberList.add(0, j.value)
                                            } else {
                                                memberList.add(j.value)
                                            }
                                        }
                                    }
                                }
                                mViewModel.userList.postValue(memberList)
                            }
                        }

                        override fun onFailure(errorInfo: ErrorInfo) {
                            showErrorToast("更新频道属性失败:${errorInfo.errorDescription}")
                        }
                    })
                }
            }
        })
        // Without a channel there is nothing to join, so login is skipped.
        if (rtmChannel == null) {
            showErrorToast("创建房间失败")
            return
        }
        // An already-logged-in error is treated like a successful login and goes straight to
        // joining.
        IMMsgManager.getInstance().login(appViewModel.userInfo.value?.uid!!, {
            dismissLoading()
            joinChannel()
        }, {
            if ("LOGIN_ERR_ALREADY_LOGGED_IN".contentEquals(it)) {
                joinChannel()
            } else {
                showErrorToast(it)
            }
        })

    }

    private fun joinChannel() {
        rtmChannel?.join(JoinChannelCallback(this))
    }

    /**
     * Rebuilds the member list the same way as the attribute handler. Sending is allowed only when
     * at least two members are present.
     */
    private fun fetchMembers(count: Int) {
        rtmChannel?.getMembers(object : ResultCallback<List<RtmChannelMember>> {
            override fun onSuccess(output: List<RtmChannelMember>) {
                runOnUiThread {
                    sendEnabled = output.size > 1
                    val memberList = mutableListOf<UserInfoData>()
                    for (i in output.toList()) {
                        for (j in userInfoMap) {
                            if (j.value.uid!!.contentEquals(i.userId)) {
                                if (j.key.contentEquals(roomName)) {
                                    memberList.add(0, j.value)
                                } else {
                                    memberList.add(j.value)
                                }
                            }
                        }
                    }
                    mViewModel.userList.postValue(memberList)
                }
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                showErrorToast("成员数量发生变化:${errorInfo.errorDescription}")
                LogUtils.i("SyncWebFragment", "getMembers: fail")
            }
        })
    }

    /**
     * Any join re-enables sending. Only the room creator then pushes its current state to the
     * newcomer, through the overload that takes the activity and the message.
     */
    private fun receiveAndHandleMemberJoined(member: RtmChannelMember?) {
        sendEnabled = true
        if (member != null && agent) {
            mViewModel.currentSyncMsg.value?.let { msg -> receiveAndHandleMemberJoined(this, msg) }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleMemberLeft(member: RtmChannelMember?) {
    }

    /**
     * Each channel message is parsed and cast to a sync message. postValue feeds it to
     * handleWebMsg through the forever observer.
     */
    private fun onChannelMessage(message: RtmMessage?) {
        if (message != null) {
            val baseBean = IMMsgManager.getInstance().parseMessage(message)
            val rtmSyncWebMsg = baseBean as RtmSyncWebMsg
            mViewModel.syncMsgEvent.postValue(rtmSyncWebMsg)
        }
    }

    private fun onFileMessage(rtmFileMessage: RtmFileMessage?, fromMember: RtmChannelMember?) {
        if (rtmFileMessage != null) {
            // Already on the UI thread, so runOnUiThread runs this immediately.
            runOnUiThread { mViewModel.fileMessage.value = rtmFileMessage }
        }
    }

    private fun sendRoomFile(filePath: String) {
        // rtmChannel must exist here, or the !! throws.
        IMMsgManager.getInstance().sendFile(rtmChannel!!, filePath)
    }

    /**
     * Before sending, the shared message object is stamped in place with the sender and view
     * state: role, screen width, overlay flags, tab and user fields. Any exception is printed and
     * nothing is sent.
     */
    private fun sendWebMsg(msg: RtmSyncWebMsg) {
        try {
            // nothing is sent during the first 5 seconds after the page was created
            if ((System.currentTimeMillis() - lastMsgTime) < 5 * 1000 || !sendEnabled) {
                return
            }
            rtmChannel?.let {
                msg.userAgent = if (agent) 0 else 1
                msg.screenWidth = ScreenUtils.getScreenWidth()
                msg.openWebPage = findViewById<FrameLayout>(R.id.fl_web).visibility == View.VISIBLE
                msg.openTikTokPage = tikTokFragment != null
                msg.tabPos = findViewById<ViewPager2>(R.id.vp).currentItem
                msg.userId = appViewModel.userInfo.value!!.uid
                msg.withCode = appViewModel.userInfo.value!!.withCode
                msg.userName = appViewModel.userInfo.value!!.nickname
                // Only pages 1, 3 and 5 report a child tab; every other page sends 0.
                msg.childTabPos = when (findViewById<ViewPager2>(R.id.vp).currentItem) {
                    1 -> {
                        (fragments[1] as BiliVideoFragment).currentPosition
                    }

                    3 -> {
                        (fragments[3] as TikTokFragment).childTabPos
                    }

                    5 -> {
                        (fragments[5] as BiliArticleFragment).currentTab
                    }

                    else -> {
                        0
                    }
                }
                // A closed overlay clears the URL. An open one resets tabScrollY to -1 instead.
                if (!msg.openWebPage) {
                    msg.url = ""
                } else {
                    msg.tabScrollY = -1
                }

                msg.shareAlbumData?.showAlbumPreviewPage = findViewById<FrameLayout>(R.id.fl_album_preview).visibility == View.VISIBLE

                LogUtils.i("send msg: $msg ")
                IMMsgManager.getInstance().sendSyncMessage(it, msg)

                // After a send the local user's own cell gets the indicator dot.
                highlightMember(appViewModel.userInfo.value!!.uid)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The timeout is 1,200,000 ms, that is 20 minutes.
        wakeLock?.acquire(1200000L)
    }

    override fun onPause() {
        super.onPause()
        try {
            // Released only if still held; any exception from the release is swallowed.
            if (wakeLock != null && wakeLock!!.isHeld) {
                wakeLock!!.release()
            }
        } catch (e: Exception) {
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Density is recomputed against the 360 design width on every switch to landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AutoSize.autoConvertDensity(this, 360F, true)
        }
    }

    /**
     * The sender's cell is highlighted first. A finish or kick message aimed at this user leaves
     * and releases the channel, shows a notice, and skips the rest of the state.
     */
    private fun handleWebMsg(webViewMessage: RtmSyncWebMsg) {
        highlightMember(webViewMessage.userId)

        LogUtils.i("receive msg:$webViewMessage")
        try {
            if (webViewMessage.finishAction || (appViewModel.userInfo.value!!.uid!!.contentEquals(webViewMessage.kickUserId))) {
                rtmChannel?.leave(null)
                rtmChannel?.release()
                val title = if (webViewMessage.finishAction) {
                    getString(R.string.tips_finish_room_dialog)
                } else {
                    getString(R.string.tips_leave_room_dialog)
                }
                MaterialDialog(this).show {
                    title(R.string.title_notify_room_dialog)
                    message(text = title)
                    positiveButton(R.string.btn_known_room_dialog)
                    positiveButton(click = NotifyMemberFinishConfirmCallback(title, this@SyncWebActivity))
                    cancelOnTouchOutside(false)
                }
                return
            }

            // A peer's voice join pulls this side in as well, with isOnClick false so it does not
            // re-broadcast.
            if (webViewMessage.switchRtcChannel && rtcEngineListener.initRtcEngine()) {
                joinRtcChannel(isOnClick = false)
            }

            // The overlay is opened only when it is hidden, so a new URL sent while it is already
            // open is not loaded.
            if (webViewMessage.openWebPage) {
                if (findViewById<FrameLayout>(R.id.fl_web).visibility == View.GONE) {
                    showWebPage(webViewMessage.url)
                    tipsDialog?.dismiss()
                }
            } else {
                if (findViewById<FrameLayout>(R.id.fl_web).visibility == View.VISIBLE) {
                    hideWebPage()
                }
            }

            if (webViewMessage.openTikTokPage) {
                if (findViewById<FrameLayout>(R.id.fl_tiktok).visibility == View.GONE) {
                    // Opened as a passive preview built from the JSON the sender put into
                    // tikTokData.
                    val previewData = GsonUtils.fromJson(webViewMessage.tikTokData, TikTokPreviewDataFeature::class.java)
                    tipsDialog?.dismiss()
                    showTikTokPreview(previewData, true)
                }
            } else {
                if (findViewById<FrameLayout>(R.id.fl_tiktok).visibility == View.VISIBLE) {
                    hideTikTokPreview()
                }
            }

            val shareAlbumData = webViewMessage.shareAlbumData
            // Album state from peers can only close the preview here.
            if (shareAlbumData != null && !shareAlbumData.showAlbumPreviewPage) {
                hideAlbumPreview()
            }
            if (findViewById<ViewPager2>(R.id.vp).currentItem != webViewMessage.tabPos) {
                // The tab view is used so that its listener sets tabSyncEnabled and moves the
                // pager.
                findViewById<SyncBottomTabView>(R.id.tabView).selectTab(webViewMessage.tabPos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The URL is matched against four fixed https prefixes in order; anything else is OTHER.
     */
    private fun parseWebSource(url: String): SyncWebUrlFragment.WEBSOURCE {
        return when {
            url.startsWith("https://www.bilibili.com/video") -> {
                SyncWebUrlFragment.WEBSOURCE.BILI_VIDEO
            }

            url.startsWith("https://www.bilibili.com/read") -> {
                SyncWebUrlFragment.WEBSOURCE.BILI_ARTICLE
            }

            url.startsWith("https://m.weibo.cn/search") -> {
                SyncWebUrlFragment.WEBSOURCE.WEIBO
            }

            url.startsWith("https://www.zhihu.com/question") -> {
                SyncWebUrlFragment.WEBSOURCE.ZHIHU
            }

            else -> {
                SyncWebUrlFragment.WEBSOURCE.OTHER
            }
        }
    }

    override fun finish() {
        super.finish()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Any exception stops the remaining cleanup steps without a message.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            stopRoomSignalTimer()
            mViewModel.syncMsgEvent.removeObserver(sendMsgObserver!!)
            mViewModel.userList.removeObserver(membersObserver!!)
            rtmChannel?.leave(null)
            rtmChannel?.release()
            tipsDialog?.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The floating ball goes away with the window.
        floatBall?.destroy()
    }
    /**
     * The top bar is pushed below the status bar. The dot navigator has four circles, a
     * transparent normal colour, a green selected one, 46dp spacing and a 4dp radius. It starts at
     * index 2 and stays invisible until highlightMember shows it.
     */
    private fun initIndicator(){
        val topLayoutParams = findViewById<RelativeLayout>(R.id.cl_top).layoutParams as ViewGroup.MarginLayoutParams
        topLayoutParams.topMargin = BarUtils.getStatusBarHeight()
        findViewById<RelativeLayout>(R.id.cl_top).layoutParams = topLayoutParams

        val commonNavigator = ScaleCircleNavigator(this)
        commonNavigator.setCircleCount(4)
        commonNavigator.setNormalCircleColor(Color.TRANSPARENT)
        commonNavigator.setSelectedCircleColor(Color.GREEN)
        commonNavigator.setCircleSpacing(AutoSizeUtils.dp2px(this,46f))
        commonNavigator.setFollowTouch(false)
        commonNavigator.setMaxRadius(AutoSizeUtils.dp2px(this,4f))
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        findViewById<MagicIndicator>(R.id.magicIndicator).onPageSelected(2)
        findViewById<MagicIndicator>(R.id.magicIndicator).visibility = View.INVISIBLE
    }
    /**
     * Moves the dot to the child index of the cell tagged with userId. For example, a sender in
     * the third laid-out cell selects index 2. Nothing here hides the dot again.
     */
    private fun highlightMember(userId: String?) {
        for (i in 0 until findViewById<ViewGroup>(R.id.rv_member).childCount) {
            findViewById<SwipeRecyclerView>(R.id.rv_member).getChildAt(i).apply {
                if (tag == userId) {
                    this@SyncWebActivity.findViewById<MagicIndicator>(R.id.magicIndicator).visibility = View.VISIBLE
                    (this@SyncWebActivity.findViewById<MagicIndicator>(R.id.magicIndicator)).run{
                        this.navigator.onPageSelected(i)
                    }
                }
            }
        }
    }
}
