/*
 * Home screen from which the user joins an existing shared room or creates a new one. The search
 * box's focus and text set the operate button's label and colours. Joining runs joinRoom, then a
 * fresh user info fetch, a sync version check, RTM login and joinByCode. From there a code becomes
 * either the create dialog, a signal code converted through the view model (its result returns via
 * roomSignalResult), or a joinChannel call whose attributes and member counts decide between a
 * dialog and SyncWebActivity. Creating follows the same fetch, version and login steps through
 * onVersionCheck before CreateRoomDialog opens, with appViewModel.userInfo serving as the login
 * state throughout.
 */
package com.renratec.with.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.renratec.with.app.helper.ImageLoader
import com.blankj.utilcode.util.GsonUtils
import com.renratec.with.R
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.ext.showSyncVersionNotSupportDialog
import com.renratec.with.app.ext.NumberFormatUtils
import com.renratec.with.app.ext.ToastUtils
import com.renratec.with.app.ext.requestBasicAppConfig
import com.renratec.with.app.rtm.IMMsgManager
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.app.widget.statebutton.StateButton
import com.renratec.with.data.model.AgoraTokenBean
import com.renratec.with.data.model.ApiResponse
import com.renratec.with.data.model.CreateRoomConfigData
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.data.repository.request.HttpRequestManger
import com.renratec.with.databinding.ActivityMainBinding
import com.renratec.with.ui.dialog.CreateRoomDialog
import com.renratec.with.viewmodel.MainViewModel
import io.agora.rtm.RtmChannelMemberCount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.ext.parseState
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The popup and dialog fields below are kept between calls: the popup is rebuilt on each
 * showHistoryPopup call, while the create dialog is made once and reused.
 */
class MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>() {

    /**
     * 历史输入弹窗
     */
    private var historyPopup: PopupWindow? = null

    /**
     * 创建房间选择弹窗
     */
    private var createRoomDialog: CreateRoomDialog? = null
    /**
     * A single object, so one shared observer instance is registered. Each non-null token that
     * rtmTokenLiveData emits is handed to the shared RTM client, and null emissions are ignored.
     */
    private object RenewTokenObserver:Observer<AgoraTokenBean>{
        override fun onChanged(t: AgoraTokenBean?) {
            t?.let {

                IMMsgManager.getInstance().getRtmClient()
                    .renewToken(it.token, null)
            }
        }
    }

    /**
     * Wires four LiveData sources. The shared user info drives the avatar and crown, the user info
     * result keeps memory and storage in step, token updates renew the RTM token, and signal code
     * results continue the join flow.
     */
    override fun createObserver() {
        super.createObserver()

        appViewModel.userInfo.observe(this, {
            // With a user present the crown is always shown and only its image depends on isVip.
            // With no user the crown is hidden and the avatar falls back to the default image.
            if (null != it) {
                ImageLoader.load(
                    this, it.avatar, findViewById(R.id.iv_avatar)
                )

                if (it.isVip) {
                    findViewById<ImageView>(R.id.iv_crown).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_crown)
                        .setImageResource(R.drawable.ic_crown_vip)
                } else {
                    findViewById<ImageView>(R.id.iv_crown).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_crown)
                        .setImageResource(R.drawable.ic_crown_novip)
                }

            } else {
                findViewById<ImageView>(R.id.iv_crown).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_avatar)
                    .setImageResource(R.drawable.ic_default_avatar)

            }
        })

        // appViewModel.userInfo and LocalKvStore are updated together, so the in-memory user and the
        // stored user stay in step. needLogin clears both, success replaces both, and any other
        // outcome leaves both unchanged.
        mViewModel.userInfoResult.observe(this, {
            parseState(it, { data ->
                if (data.needLogin()) {
                    appViewModel.userInfo.postValue(null)
                    LocalKvStore.setUserInfo(null)
                } else if (data.isSucces()) {
                    appViewModel.userInfo.postValue(data.getResponseData())
                    LocalKvStore.setUserInfo(data.getResponseData())
                }
            })
        })

        // Observed with this activity as lifecycle owner, so LiveData stops delivering renewals
        // once the activity is destroyed.
        mViewModel.rtmTokenLiveData.observe(this, RenewTokenObserver)

        // Loading is dismissed before parsing, so both the error toast and the joinChannel path
        // start with no indicator. isSignal = true makes checkMemberCount later store the typed
        // code, not the numeric id, as the history room id.
        mViewModel.roomSignalResult.observe(this, {
            dismissLoading()
            parseState(it, { data ->
                //口令转房间号完成，加入房间
                joinChannel(data.withCode.toString(), true)
            }, { error ->
                ToastUtils.showToast(error.errorMsg)
            })
        })
    }

    /**
     * Binds the click handler and view model to the layout, attaches the search box listeners,
     * then asks the view model to load its data.
     */
    override fun initView(savedInstanceState: Bundle?) {

        mDatabind.setHandler(HomeClickHandler())
        mDatabind.setViewModel(mViewModel)

        setupSearchBox()

        mViewModel.loadData()

    }


    /**
     * Click targets handed to the layout through mDatabind.setHandler. As an inner class, each
     * method reaches the activity's views, view models and join or create flows.
     */
    inner class HomeClickHandler {


        fun onEmptyClick() {

        }

        fun onFeedbackClick() {
            ClickUtils.applyPressedViewScale(findViewById<ImageView>(R.id.iv_feedback))
            FeedbackActivity.start(this@MainActivity)

        }

        fun onCommentClick() {
            ClickUtils.applyPressedViewScale(findViewById<ImageView>(R.id.iv_comment))
            NumberFormatUtils.openMarket("com.renratec.with", this@MainActivity)
        }

        fun onCreateRoomClick() {
            createRoom()
        }

        /**
         * Reads the search box and starts the join flow with its text.
         */
        fun onJoinClick() {

            val searchCode = findViewById<EditText>(R.id.et_search)
            // An empty box stops here with an error toast, so joinRoom and its loading indicator
            // only run when there is text. That text is passed on as typed, without trimming.
            if (searchCode.text.isEmpty()) {
                ToastUtils.showErrorToast("请输入房间号")
                return
            }
            joinRoom(findViewById<EditText>(R.id.et_search).text.toString())
        }

        fun onAvatarClick() {
            trackEvent("home_click_avatar")

            // A non-null appViewModel.userInfo value is treated as "logged in"; otherwise the login
            // screen opens.
            appViewModel.userInfo.value?.let {
                startActivity(Intent(this@MainActivity, MyProfileActivity::class.java))
            } ?: openLogin()
        }


        fun onVipClick() {

            startActivity(Intent(this@MainActivity, VipChargeActivity::class.java))
        }


    }


    /////搜索框

    inner class SearchFocusListener(private val editText: EditText) : View.OnFocusChangeListener {
        /**
         * Runs on every focus change of the search box. It reacts to gaining focus by opening
         * login or the history popup, and it sets the operate button's label and colours from
         * focus and text together.
         */
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // isMicEntry follows the search box focus on every change.
            mViewModel.isMicEntry.postValue(hasFocus)
            // On gaining focus, a missing user opens login instead of the popup. A logged-in user
            // sees the history popup only while the box is empty.
            if (hasFocus) {
                if (appViewModel.userInfo.value == null) {
                    openLogin()
                } else {
                    if (findViewById<EditText>(R.id.et_search).text.isEmpty()) {
                        showHistoryPopup()
                    }
                }

            }

            // Worked cases: no focus with empty text gives the create-room label and click colour;
            // focus with empty text, or any text with or without focus, gives the join-room label
            // and no-click colour.
            val hasText = editText.text.isNotEmpty()
            if (!hasFocus && !hasText) {
                findViewById<StateButton>(R.id.sb_operate).text =
                    getString(R.string.home_create_room)
                findViewById<StateButton>(R.id.sb_operate).setNormalBackgroundColor(
                    ContextCompat.getColor(editText.context, R.color.color_search_click)
                )
                findViewById<StateButton>(R.id.sb_operate).setPressedBackgroundColor(
                    ContextCompat.getColor(editText.context, R.color.color_search_click)
                )
            } else {
                findViewById<StateButton>(R.id.sb_operate).text = getString(R.string.home_join_room)
                findViewById<StateButton>(R.id.sb_operate).setNormalBackgroundColor(
                    ContextCompat.getColor(editText.context, R.color.color_search_noclick)
                )
                findViewById<StateButton>(R.id.sb_operate).setPressedBackgroundColor(
                    ContextCompat.getColor(editText.context, R.color.color_search_noclick)
                )
            }
        }
    }

    /**
     * Attaches the focus listener, a click listener and the soft keyboard listeners. It looks
     * views up by id, so it must run after the layout is set.
     */
    private fun setupSearchBox() {

        val searchCode = findViewById<EditText>(R.id.et_search)
        searchCode.onFocusChangeListener =
            SearchFocusListener(searchCode)

        // A click reopens the history popup while the box is empty. This covers taps on a box that
        // already has focus and so gets no new focus change.
        searchCode.setOnClickListener {
            val searchCodeView = findViewById<EditText>(R.id.et_search)
            if (searchCodeView.text.isEmpty()) {
                showHistoryPopup()
            }
        }

        KeyboardUtils.clickBlankArea2HideSoftInput()
        // When the callback reports 0, focus is cleared. That runs SearchFocusListener, which
        // resets the button and isMicEntry.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            if (it == 0) {
                findViewById<EditText>(R.id.et_search)?.clearFocus()
            }
        }

    }


    //以下逻辑是创建房间或加入房间的入口判断逻辑

    /**
     * 加入房间入口
     */
    private fun joinByCode(code: String?) {
        // Precondition: a user must be present. The !! throws if appViewModel.userInfo holds null.
        val myWithCode = appViewModel.userInfo.value!!.withCode
        // code!! throws on null. A code equal to the user's own withCode opens the create-room
        // dialog instead of joining, and dismisses loading before returning.
        if (code!!.contentEquals(myWithCode)) {
            //点击的是自己的房间号，走打开创建房间弹窗
            showCreateRoomDialog()
            dismissLoading()
            return
        }
        //口令code，走接口拿房间号
        if (!code.all { it.isDigit() }) {
            mViewModel.changeRoomSignalToNum(code)
            mViewModel.roomNameLiveData.value = code
        } else {
            //房间号，走加入房间流程
            joinChannel(code, false)
        }
    }

    /**
     * 校验用户信息和版本后加入房间
     */
    private fun joinRoom(channelId: String) {

        // Shows loading, fetches fresh user info on IO, then on Main checks the version and logs
        // in to RTM before joinByCode. Any exception inside runCatching, including the one thrown
        // below, ends in onFailure.
        showLoading("房间正在准备中...")
        trackEvent("home_click_join_room")

        mViewModel.viewModelScope.launch {
            runCatching {
                // Assigned inside the IO block and read after it on Main, so the network request
                // never runs on the main thread.
                var userInfoData: ApiResponse<UserInfoData?>? = null
                withContext(Dispatchers.IO) {
                    userInfoData = HttpRequestManger.instance.reqUserInfoData()
                }
                // The branches below post LiveData values, show dialogs and open screens, so they
                // run on Main.
                withContext(Dispatchers.Main) {
                    val response = userInfoData
                    if (response != null) {
                        if (response.isSucces()) {
                            appViewModel.userInfo.postValue(response.data)
                            // Worked case: a support version of 11 continues to RTM login, while
                            // 12 dismisses loading and shows the upgrade dialog.
                            checkSyncSupportVersion(onSuc = {
                                if (it <= 11) {
                                    // Logs in with the uid held in appViewModel.userInfo; the !!
                                    // throws if it is absent. The already-logged-in error is
                                    // treated like success, so a repeated join still reaches
                                    // joinByCode.
                                    IMMsgManager.getInstance()
                                        .login(
                                            appViewModel.userInfo.value?.uid!!,
                                            onSuc = {
                                                joinByCode(channelId)
                                            }, onFail = { error ->
                                                if ("LOGIN_ERR_ALREADY_LOGGED_IN".contentEquals(error)) {
                                                    //已登录过，继续加入房间
                                                    joinByCode(channelId)
                                                } else {
                                                    dismissLoading()
                                                    ToastUtils.showErrorToast(error)
                                                    trackEventWithValue(
                                                        "home_click_create_room",
                                                        "fail:$error"
                                                    )
                                                }
                                            })
                                } else {
                                    //需要升级
                                    dismissLoading()
                                    val content = getString(R.string.dialog_sync_room_version_not_support)
                                    showSyncVersionNotSupportDialog(this@MainActivity, content)
                                    trackEventWithValue(
                                        "home_click_create_room",
                                        "fail:版本不兼容需要升级"
                                    )
                                }
                            }, onFail = {
                                dismissLoading()
                                ToastUtils.showErrorToast("版本验证发生错误")
                                trackEventWithValue(
                                    "home_click_create_room",
                                    "fail:版本验证发生错误"
                                )
                            })
                        } else {
                            // A failure that does not ask for login throws, so onFailure toasts
                            // it. A needLogin failure instead clears the user, dismisses loading
                            // and opens the login screen.
                            if (!response.needLogin()) {
                                throw Exception("请求用户信息失败")
                            }
                            dismissLoading()
                            appViewModel.userInfo.postValue(null)
                            openLogin()
                        }
                    }
                }
            }.onFailure {
                // Loading is always dismissed here. A null message skips both the toast and the
                // tracking event.
                dismissLoading()
                it.message?.let { msg ->
                    ToastUtils.showErrorToast(msg)
                    trackEventWithValue(
                        "home_click_create_room",
                        "fail:$msg"
                    )
                }
            }
        }
    }

    /**
     * 加入房间
     */
    private fun joinChannel(channelName: String, isSignal: Boolean) {
        // No attribute keyed by the channel name means no room config, which is shown as the room
        // being offline. Otherwise the config is read and the member count is checked.
        IMMsgManager.getInstance()
            .getChannelAttributes(
                channelName,
                onSuccess = { attributes ->
                    if (attributes.any { channelName.contentEquals(it.key) }) {
                        //判断有没有名字为房间号的属性
                        attributes.forEach { attribute ->
                            if (channelName.contentEquals(attribute.key)) {
                                //有属性，获取配置
                                val channelConfig =
                                    GsonUtils.fromJson(
                                        attribute.value,
                                        UserInfoData::class.java
                                    )

                                // The attribute value is parsed as UserInfoData for its mode and
                                // VIP fields. The room name comes from roomNameLiveData, which
                                // joinByCode sets for signal codes.
                                val createConfig =
                                    CreateRoomConfigData(
                                        channelConfig.createMode,
                                        channelConfig.roomMode,
                                        channelConfig.talkMode,
                                        channelName,
                                        mViewModel.roomNameLiveData.value,
                                        channelConfig.ownerIsVip
                                    )
                                // Once the config is logged, the capacity is set: a double room
                                // allows 2 members and any other room 4, and checkMemberCount
                                // compares the live count against it.
                                LogUtils.i("channel config: $createConfig")

                                //判断房间类型
                                val roomCount =
                                    if (createConfig.isDoubleRoom()) 2 else 4

                                //通过rtm判断房间人数
                                IMMsgManager.getInstance().getChannelMemberCounts(
                                    channelName,
                                    onSuc = { counts ->
                                        dismissLoading()
                                        if (counts.isNotEmpty()) {
                                            // An empty count list only dismisses loading and does
                                            // nothing more. Otherwise checkMemberCount runs on
                                            // Main because it shows dialogs and starts an
                                            // activity.
                                            mViewModel.viewModelScope.launch(Dispatchers.Main) {
                                                checkMemberCount(
                                                    counts,
                                                    roomCount,
                                                    createConfig,
                                                    isSignal,
                                                    channelName
                                                )
                                            }
                                        }
                                    },
                                    onFail = {
                                        LogUtils.i("test_join", it)
                                        trackEventWithValue(
                                            "home_click_join_room",
                                            "fail:$it"
                                        )
                                        ToastUtils.showToast("加入房间失败")
                                        dismissLoading()
                                    })

                            }
                        }

                    } else {
                        // Shown when no attribute key matches the channel name. cancelable(false)
                        // means the user can only close it with its button.
                        dismissLoading()
                        //没有房间配置，可能是房间不存在
                        val dlgContent =
                            getString(R.string.dialog_join_channel_offline_content)
                        MaterialDialog(this)
                            .title(
                                R.string.dialog_tip,
                                null
                            )
                            .message(
                                null,
                                dlgContent,
                                null
                            )
                            .positiveButton(
                                R.string.dialog_confirm,
                                null
                            )
                            .positiveButton(null, null) { }
                            .cancelable(false)
                            .show()
                    }
                },
                onFail = {
                    trackEventWithValue(
                        "home_click_join_room",
                        "fail:$it"
                    )
                    ToastUtils.showErrorToast(it)
                    dismissLoading()
                }
            )
    }

    /**
     * Decides from the first entry of the list alone. The caller must pass a non-empty list, which
     * joinChannel ensures before calling.
     */
    private fun checkMemberCount(
        statistics: List<RtmChannelMemberCount>,
        roomCount: Int, createConfig: CreateRoomConfigData,
        isSignal: Boolean, channelName: String
    ) {
        // Stops before any dialog or navigation when the activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        val member = statistics[0].memberCount
        // Worked case for a double room, where roomCount is 2: a count of 1 joins, 2 shows the
        // room-full dialog, and 0 or 3 shows the offline dialog. For a room with a capacity of 4,
        // counts 1 to 3 join.
        if (1 > member || roomCount <= member) {
            if (member == roomCount) {
                //房间人数已满
                trackEventWithValue("home_click_join_room", "fail:人数已满")
                val dlgContent =
                    getString(R.string.dialog_join_channel_over_content)
                MaterialDialog(this)
                    .title(
                        R.string.dialog_tip,
                        null
                    )
                    .message(
                        null,
                        dlgContent,
                        null
                    )
                    .positiveButton(
                        R.string.dialog_confirm,
                        null
                    )
                    .positiveButton(null, null) { }
                    .cancelable(false)
                    .show()
            } else {
                //房间不存在，或者房间用户数异常
                trackEventWithValue("home_click_join_room", "fail:房间不存在")
                val dlgContent =
                    getString(R.string.dialog_join_channel_offline_content)
                MaterialDialog(this)
                    .title(
                        R.string.dialog_tip,
                        null
                    )
                    .message(
                        null,
                        dlgContent,
                        null
                    )
                    .positiveButton(
                        R.string.dialog_confirm,
                        null
                    )
                    .positiveButton(null, null) { }
                    .cancelable(false)
                    .show()
            }
        } else {
            // Stores the history room id before opening the web screen, so showHistoryPopup later
            // offers the code that was actually joined: the typed signal text or the numeric
            // channel name.
            trackEventWithValue("home_click_join_room", "suc")
            //可以打开同屏
            //如果是信号量，记录信号量
            LocalKvStore.setRoomId(
                if (isSignal) mViewModel.roomNameLiveData.value else channelName
            )
            startSyncWeb(createConfig)
        }

    }

    /**
     * 创建房间
     */
    private fun createRoom() {

        // Uses the same user info fetch as joinRoom. onVersionCheck runs inside runCatching, so an
        // exception it throws reaches onFailure here, which dismisses loading and toasts the
        // message.
        showLoading("房间正在准备中...")

        mViewModel.viewModelScope.launch {
            runCatching {
                var response: ApiResponse<UserInfoData?>? = null
                withContext(Dispatchers.IO) {
                    response = HttpRequestManger.instance.reqUserInfoData()
                }
                withContext(Dispatchers.Main) {
                    onVersionCheck(response)
                }
            }.onFailure {
                dismissLoading()
                it.message?.let { msg ->
                    ToastUtils.showErrorToast(msg)
                    trackEventWithValue(
                        "home_click_create_room",
                        "fail:$msg"
                    )
                }
            }
        }
    }


    /**
     * Continues the create flow on Main. Fresh user info is posted, the support version is
     * checked, and RTM login success or an already-logged-in error then opens the create dialog.
     */
    private fun onVersionCheck(response: ApiResponse<UserInfoData?>?) {
        // When the activity is no longer alive or the response is null, nothing happens, including no
        // dismissal of loading.
        if (ActivityUtils.isActivityAlive(this) && response != null) {
            if (response.isSucces()) {
                //获取用户信息成功
                appViewModel.userInfo.postValue(response.data)
                //检查配置
                checkSyncSupportVersion(onSuc = {
                    if (!ActivityUtils.isActivityAlive(this)) {
                        return@checkSyncSupportVersion
                    }
                    if (it <= 11) {
                        //有同屏功能
                        IMMsgManager.getInstance()
                            .login(
                                appViewModel.userInfo.value?.uid!!,
                                onSuc = {
                                    openCreateDialogOk()
                                }, onFail = {
                                    onCreateError(it)
                                })
                    } else {
                        //需要升级
                        dismissLoading()
                        val content = getString(R.string.dialog_sync_room_version_not_support)
                        showSyncVersionNotSupportDialog(this, content)
                        ToastUtils.showErrorToast("版本不兼容需要升级")
                        trackEventWithValue(
                            "home_click_create_room",
                            "fail:版本不兼容需要升级"
                        )
                    }
                }, onFail = {
                    ToastUtils.showErrorToast("版本验证发生错误")
                    trackEventWithValue(
                        "home_click_create_room",
                        "fail:版本验证发生错误"
                    )
                })
            } else {
                //不登录或者其他错误
                if (response.needLogin()) {
                    // needLogin clears the user, hides loading and opens login. Any other failure
                    // throws back into createRoom's onFailure.
                    appViewModel.userInfo.postValue(null)
                    dismissLoading()
                    openLogin()
                    trackEventWithValue(
                        "home_click_create_room",
                        "fail:未登录"
                    )
                } else {
                    throw Exception("请求用户信息失败")
                }
            }
        }
    }

    private fun openCreateDialogOk() {
        dismissLoading()
        showCreateRoomDialog()
    }

    /**
     * Loading is dismissed in both cases. The already-logged-in RTM error is treated like success
     * and opens the dialog, while any other error is toasted and tracked.
     */
    private fun onCreateError(error: String) {
        dismissLoading()
        if ("LOGIN_ERR_ALREADY_LOGGED_IN".contentEquals(error)) {
            //已登录过，打开创建房间弹窗
            showCreateRoomDialog()
        } else {
            ToastUtils.showErrorToast(error)
            trackEventWithValue("home_click_create_room", "fail:$error")
        }
    }

    private fun openLogin() {

        LoginActivity.start(this)
    }


    /**
     * 开启同屏webView
     *
     * @param createRoomConfig 配置信息
     */
    private fun startSyncWeb(createRoomConfig: CreateRoomConfigData) {
        // The extras carry the parsed room config under "channelConfig", with createRoom set to
        // false on this join path. The enter animation plays with no exit animation (0).
        val bundle = Bundle()
        bundle.putParcelable("channelConfig", createRoomConfig)
        bundle.putBoolean("createRoom", false)
        val intent = Intent(this, SyncWebActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)//正常启动
        //进入动画
        overridePendingTransition(R.anim.anim_enter_screen, 0)
    }


    /**
     * 显示房间号历史弹窗
     */
    private fun showHistoryPopup() {
        // Only BadTokenException is caught, and it is swallowed, so showing against an invalid
        // window leaves the screen unchanged.
        try {
            val roomId = LocalKvStore.getRoomId()
            // An empty stored room id shows nothing. Each call inflates a new popup and replaces
            // historyPopup.
            if (roomId.isNotEmpty()) {
                val contentView: View =
                    LayoutInflater.from(this).inflate(R.layout.room_id_popub_window, null)
                val tvHistory = contentView.findViewById<TextView>(R.id.tv_history)
                tvHistory.text = getString(R.string.history_room_info_sign, roomId)
                historyPopup = PopupWindow(contentView)
                historyPopup!!.isOutsideTouchable = true
                //设置弹出窗体的宽
                historyPopup!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
                //设置弹出窗体的高
                historyPopup!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

                // Tapping the entry closes the popup, hides the keyboard, fills the box with the
                // stored id and moves the cursor to its end. For example, id "123456" leaves the
                // cursor at position 6.
                contentView.setOnClickListener {
                    trackEvent("home_click_history_room_id")
                    historyPopup!!.dismiss()
                    KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search))
                    findViewById<EditText>(R.id.et_search).setText(roomId)
                    findViewById<EditText>(R.id.et_search).setSelection(roomId.length)

                }

                // With no window token, showAsDropDown cannot attach the popup, so showing waits
                // for attachment. The listener removes itself after the first attach that has a
                // token.
                if (findViewById<RelativeLayout>(R.id.rl_room).windowToken == null) {
                    //等待附着到窗口后再显示
                    findViewById<RelativeLayout>(R.id.rl_room).addOnAttachStateChangeListener(
                        object : View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(view: View) {
                                if (view.windowToken != null) {
                                    // Anchored below rl_room and offset 23 dp right and 5 dp down,
                                    // with both offsets converted to pixels.
                                    historyPopup!!.showAsDropDown(
                                        findViewById<RelativeLayout>(R.id.rl_room),
                                        AutoSizeUtils.dp2px(AppContext.instance, 23f),
                                        AutoSizeUtils.dp2px(AppContext.instance, 5f),
                                        Gravity.BOTTOM
                                    )
                                    view.removeOnAttachStateChangeListener(this)
                                }
                            }

                            override fun onViewDetachedFromWindow(v: View?) {}
                        })
                } else {
                    historyPopup!!.showAsDropDown(
                        findViewById<RelativeLayout>(R.id.rl_room),
                        AutoSizeUtils.dp2px(AppContext.instance, 23f),
                        AutoSizeUtils.dp2px(AppContext.instance, 5f),
                        Gravity.BOTTOM
                    )
                }
            }
        } catch (e: WindowManager.BadTokenException) {
            //窗口 token 无效时不显示弹窗
        }
    }


    /**
     * 获取同屏功能支持的版本，本地没有时请求配置
     */
    private fun checkSyncSupportVersion(onSuc: (Int) -> Unit, onFail: () -> Unit) {

        // A cached config answers at once. Otherwise the config is requested, onSuc gets its
        // syncSupportVersion, and the config is then cached in appBasicLiveData for later calls.
        // On failure onFail runs and loading is dismissed here.
        val appBasicData = appViewModel.appBasicLiveData.value
        if (null != appBasicData) {
            onSuc(appBasicData.syncSupportVersion)
            return
        }
        requestBasicAppConfig(appViewModel, {
            onSuc(it.syncSupportVersion)
            appViewModel.appBasicLiveData.postValue(it)
        }, {
            onFail()
            dismissLoading()
        })
    }


    /**
     * 打开创建房间弹窗
     */
    private fun showCreateRoomDialog() {
        trackEventWithValue("home_click_create_room", "suc")
        // Created once and reused. The show is skipped while the dialog is added, visible or being
        // removed, so repeated triggers do not stack it. The success event is tracked even when
        // the show is skipped.
        if (createRoomDialog == null) {
            createRoomDialog = CreateRoomDialog()
        }

        if (!createRoomDialog!!.isAdded
            && !createRoomDialog!!.isVisible
            && !createRoomDialog!!.isRemoving
        ) {
            // The fragment manager's show can throw IllegalStateException. It is caught and
            // printed, so the activity keeps running without the dialog.
            try {
                createRoomDialog!!.show(this@MainActivity.supportFragmentManager, "CreateRoomDialog")
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied after super.onCreate: the status bar is set to non-light mode with a transparent
        // colour.
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)

    }




    override fun onDestroy() {

        super.onDestroy()


    }


}
