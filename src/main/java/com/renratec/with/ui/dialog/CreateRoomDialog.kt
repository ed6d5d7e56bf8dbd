/*
 * Runs a bottom-sheet dialog where the user picks room options and starts a room. Three boolean
 * LiveData flags in the shared CreateRoomViewModel hold the choices: clicks write them, and
 * observers restyle the tabs and option cards and recompute the start button text. When
 * creatingFlag is true, pressing start sets submitting and asks the view model to validate the
 * typed signal. The roomSignalResult observer then saves the config to LocalKvStore, opens
 * SyncWebActivity and dismisses the dialog. When creatingFlag is false, start skips validation and
 * does the same three steps at once. Non-VIP users who choose any option whose flag is true are
 * sent to VipChargeActivity instead.
 */
package com.renratec.with.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.renratec.with.R
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.event.AppViewModel
import com.renratec.with.app.ext.ToastUtils
import com.renratec.with.app.helper.UserInfoManager
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.data.model.CreateRoomConfigData
import com.renratec.with.data.model.CreateRoomSignalData
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.ui.activity.SyncWebActivity
import com.renratec.with.ui.activity.VipChargeActivity
import com.renratec.with.viewmodel.CreateRoomViewModel
import kotlinx.android.synthetic.main.dialog_create_room_neo_float.*
import me.hgj.jetpackmvvm.base.BaseApp
import me.hgj.jetpackmvvm.ext.view.textString
import me.hgj.jetpackmvvm.state.ResultState
import me.jessyan.autosize.utils.AutoSizeUtils

class CreateRoomDialog : BaseBottomSheetFragment(), View.OnClickListener {

    /**
     * Set only when start is pressed with creatingFlag true. The signal result observer opens the
     * room only while this is set, and clears it on any non-Loading result, so validations from
     * focus or keyboard changes only update the tip.
     */
    private var submitting = false
    /**
     * Last non-null user from appViewModel; seeded in bindViews and refreshed by the userInfo
     * observer, which ignores null emissions.
     */
    private var userInfo: UserInfoData? = null

    /**
     * Both view models come from the application-scoped provider of BaseApp rather than the
     * fragment, so flag values can outlive this dialog instance. The first access throws if the
     * Application is not a BaseApp.
     */
    val appViewModel: AppViewModel by lazy {
        val app = requireActivity().application as? BaseApp
            ?: throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
        app.getAppViewModelProvider().get(AppViewModel::class.java)
    }

    private val createRoomViewModel: CreateRoomViewModel by lazy {
        val app = requireActivity().application as? BaseApp
            ?: throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
        app.getAppViewModelProvider().get(CreateRoomViewModel::class.java)
    }

    /**
     * Landscape screens get the full layout and portrait screens the float layout; the choice is
     * made whenever the base class asks for the layout id.
     */
    override fun getLayoutId(): Int = if (ScreenUtils.isLandscape()) {
        R.layout.dialog_create_room_neo
    } else {
        R.layout.dialog_create_room_neo_float
    }

    /**
     * Peek height is the screen height minus the status bar, e.g. 2340 − 80 = 2260 px, so the
     * sheet opens almost fully expanded.
     */
    override fun getPeekHeight(): Int = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight()

    /**
     * Converts 20 dp to pixels through AutoSize, for example 60 px on a screen with density 3.
     */
    override fun getCornerRadius(): Float {
        return AutoSizeUtils.dp2px(AppContext.instance, 20f).toFloat()
    }

    /**
     * A dim amount of zero leaves the content behind the sheet undimmed.
     */
    override fun getDimAmount(): Float = 0.0f

    /**
     * The restore step runs before the observers attach. The flags therefore already hold the
     * stored values, and each observer sees them when it becomes active. A validation started
     * during restore is also delivered to the roomSignalResult observer.
     */
    override fun initData() {
        restoreRoomConfig()
        observeKeyboard()
        bindClickListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        with(createRoomViewModel) {
            // creatingFlag true selects the text tab and shows ll_text_body; false selects the
            // number tab and shows ll_num_body. Both branches set the background and text colour
            // of both tabs, so neither keeps a stale style.
            creatingFlag.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(it: Boolean) {
                    updateStartText()
                    if (it) {
                        tv_room_num.background =
                            ContextCompat.getDrawable(requireContext(), R.drawable.shape_create_room_tab_unselected)
                        tv_room_num.setTextColor(ContextCompat.getColor(requireContext(), R.color.create_room_tab_text_normal))
                        tv_room_text.background =
                            ContextCompat.getDrawable(requireContext(), R.drawable.shape_create_room_tab_selected)
                        tv_room_text.setTextColor(ContextCompat.getColor(requireContext(), R.color.create_room_tab_text_selected))
                        ll_text_body.visibility = View.VISIBLE
                        ll_num_body.visibility = View.GONE
                    } else {
                        tv_room_num.background =
                            ContextCompat.getDrawable(requireContext(), R.drawable.shape_create_room_tab_selected)
                        tv_room_num.setTextColor(ContextCompat.getColor(requireContext(), R.color.create_room_tab_text_selected))
                        tv_room_text.background =
                            ContextCompat.getDrawable(requireContext(), R.drawable.shape_create_room_tab_unselected)
                        tv_room_text.setTextColor(ContextCompat.getColor(requireContext(), R.color.create_room_tab_text_normal))
                        ll_text_body.visibility = View.GONE
                        ll_num_body.visibility = View.VISIBLE
                    }
                }

            })
            // Exactly one of the two room count cards is selected: four when the flag is true,
            // double when false.
            roomCreatedFlag.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(it: Boolean) {
                    sl_room_count_double.isSelected = !it
                    sl_room_count_four.isSelected = it
                    updateStartText()
                }
            })
            // Same pattern for the two audio cards: click when the flag is true, press when false.
            errorFlag.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(it: Boolean) {
                    sl_audio_press.isSelected = !it
                    sl_audio_click.isSelected = it
                    updateStartText()
                }

            })

            // Handles the result of every createRoomSignal call, including calls from restore,
            // focus and keyboard hiding, not only the start button.
            roomSignalResult.observe(viewLifecycleOwner, object : Observer<ResultState<CreateRoomSignalData>> {
                override fun onChanged(value: ResultState<CreateRoomSignalData>) {
                    when (value) {
                        is ResultState.Loading -> {
                            SpanUtils.with(tv_room_text_tips)
                                .append("提示: ").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.create_room_tips_text)).setBold()
                                .append("正在检测输入合法性...").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.create_room_tips_text))
                                .create()
                        }
                        is ResultState.Success -> {
                            // Success puts the plain start text back after the checking text set
                            // in onClick, and resets the tip to its default wording.
                            tv_start.text = getString(R.string.create_room_start)
                            SpanUtils.with(tv_room_text_tips)
                                .append("提示: ").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.create_room_tips_text)).setBold()
                                .append("最多可输入7个汉字！").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.create_room_tips_text))
                                .create()
                            if (submitting) {
                                // The config is built again from the current flag values and the
                                // field text when the result arrives. Flags are stored as 1 or 0,
                                // together with the user's withCode and the VIP state from
                                // UserInfoManager.
                                LocalKvStore.setCreateRoomConfig(CreateRoomConfigData(
                                    if (createRoomViewModel.creatingFlag.value!!) 1 else 0,
                                    if (createRoomViewModel.roomCreatedFlag.value!!) 1 else 0,
                                    if (createRoomViewModel.errorFlag.value!!) 1 else 0,
                                    userInfo!!.withCode,
                                    et_room_text.textString(),
                                    UserInfoManager.instance.isVip()
                                ))
                                // openSyncWeb reads the config back from LocalKvStore, so the save
                                // must come first.
                                openSyncWeb()

                                dismiss()
                            }
                        }
                        else -> {
                            // Only Error is handled here. Its message is shown in the tip in the
                            // error colour, and a toast appears only for a validation the user
                            // submitted.
                            if (value is ResultState.Error) {
                                tv_start.text = getString(R.string.create_room_start)
                                SpanUtils.with(tv_room_text_tips)
                                    .append("提示: ").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.create_room_tips_error)).setBold()
                                    .append(value.error.errorMsg).setForegroundColor(ContextCompat.getColor(requireContext(), R.color.create_room_tips_error))
                                    .create()
                                if (submitting) {
                                    ToastUtils.showToast("房间暗号不合法:${value.error.errorMsg}")
                                }
                            }
                        }
                    }
                    // Clearing the flag on Success and Error alike means one press of start opens
                    // the room at most once; a later result has no effect until start is pressed
                    // again.
                    if (value !is ResultState.Loading) submitting = false
                }
            })
        }
        // Keeps the last known user and refreshes the button text when the account changes, for
        // example after a VIP purchase.
        appViewModel.userInfo.observe(viewLifecycleOwner, object : Observer<UserInfoData?> {
            override fun onChanged(t: UserInfoData?) {
                t?.let {
                    userInfo = t
                    updateStartText()
                }
            }

        })
    }


    /**
     * Passes the saved config under "channelConfig" and a "createRoom" true flag to
     * SyncWebActivity. It plays an enter animation with no exit animation for the current
     * activity.
     */
    private fun openSyncWeb() {
        val bundle = Bundle()
        bundle.putParcelable("channelConfig", LocalKvStore.createRoomConfig)
        bundle.putBoolean("createRoom", true)
        val intent = Intent(requireActivity(), SyncWebActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.anim_enter_screen, 0)
    }

    private fun bindClickListeners() {
        tv_room_num.setOnClickListener(this)
        tv_room_text.setOnClickListener(this)
        sl_room_count_double.setOnClickListener(this)
        sl_room_count_four.setOnClickListener(this)
        sl_audio_press.setOnClickListener(this)
        sl_audio_click.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        tv_start.setOnClickListener(this)
    }

    /**
     * Does nothing when no config was saved. Otherwise it restores the three flags, and when a
     * signal was saved it refills the field and validates it right away so the tip reflects it.
     */
    private fun restoreRoomConfig() {
        LocalKvStore.createRoomConfig?.let {
            createRoomViewModel.creatingFlag.value = it.isCustomSignal()
            createRoomViewModel.roomCreatedFlag.value = it.isFourRoom()
            createRoomViewModel.errorFlag.value = it.isRealTimeAudio()
            if (it.roomSignal.isNotEmpty()) {
                et_room_text.setText(it.roomSignal)
                createRoomViewModel.createRoomSignal(it.roomSignal)
            }
        }
    }

    /**
     * VIP users always see the start text. For others, any flag being true switches the label to
     * the VIP text. Example: a non-VIP user who picks four rooms, with the other two flags false,
     * sees create_room_btn_vip.
     */
    private fun updateStartText() {
        var text = if (userInfo!!.isVip) {
            R.string.create_room_start
        } else if (createRoomViewModel.creatingFlag.value!! || createRoomViewModel.roomCreatedFlag.value!! || createRoomViewModel.errorFlag.value!!) {
            R.string.create_room_btn_vip
        } else {
            R.string.create_room_start
        }
        // The synthetic view lookup returns null once the view is gone, and in that case the label
        // update is skipped.
        val tvStart = tv_start ?: return
        tvStart.text = getString(text)
    }


    /**
     * A height of 0 means the soft keyboard has closed, and the current text is validated then.
     * The null check covers callbacks that arrive after the view is gone.
     */
    private fun observeKeyboard() {
        KeyboardUtils.registerSoftInputChangedListener(requireActivity(), object : KeyboardUtils.OnSoftInputChangedListener {
            override fun onSoftInputChanged(height: Int) {
                if (height == 0) {
                    if (et_room_text != null) {
                        createRoomViewModel.createRoomSignal(et_room_text.textString())
                    }
                }
            }

        })
    }

    /**
     * Fills the two tip lines with styled spans and sets up the four option cards, which share the
     * child ids iv_tag, tv_title and tv_tips.
     */
    override fun bindViews(view: View?) {
        SpanUtils.with(tv_room_num_tips).append("试试").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.create_room_tips_text))
            .append("表白暗号").setUnderline().setForegroundColor(ContextCompat.getColor(requireContext(), R.color.create_room_tips_highlight)).setBold()
            .append("吧，自定义你的房间暗号！").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.create_room_tips_text))
            .create()
        SpanUtils.with(tv_room_text_tips).append("提示: ").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.create_room_tips_text))
            .setBold()
            .append("最多可输入7个汉字！").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.create_room_tips_text)).create()

        sl_room_count_double.findViewById<ImageView>(R.id.iv_tag).setImageResource(R.drawable.ic_create_room_count_2)
        sl_room_count_four.findViewById<ImageView>(R.id.iv_tag).setImageResource(R.drawable.ic_create_room_count_4)
        sl_audio_press.findViewById<ImageView>(R.id.iv_tag).setImageResource(R.drawable.ic_create_room_mode_press)
        sl_audio_click.findViewById<ImageView>(R.id.iv_tag).setImageResource(R.drawable.ic_create_room_mode_click)
        sl_room_count_double.findViewById<TextView>(R.id.tv_title).text = getString(R.string.create_room_count_double_title)
        sl_room_count_four.findViewById<TextView>(R.id.tv_title).text = getString(R.string.create_room_count_four_title)
        sl_audio_press.findViewById<TextView>(R.id.tv_title).text = getString(R.string.create_room_audio_press_title)
        sl_audio_click.findViewById<TextView>(R.id.tv_title).text = getString(R.string.create_room_audio_click_title)
        sl_room_count_double.findViewById<TextView>(R.id.tv_tips).text = getString(R.string.create_room_count_double_tips)
        sl_room_count_four.findViewById<TextView>(R.id.tv_tips).text = getString(R.string.create_room_count_four_tips)
        sl_audio_press.findViewById<TextView>(R.id.tv_tips).text = getString(R.string.create_room_audio_press_tips)
        sl_audio_click.findViewById<TextView>(R.id.tv_tips).text = getString(R.string.create_room_audio_click_tips)
        // Only the four-room card and the click-audio card get the VIP badge; these match the true
        // values of roomCreatedFlag and errorFlag, which updateStartText and onClick treat as
        // VIP-only.
        sl_room_count_four.findViewById<ImageView>(R.id.iv_vip_tag).setImageResource(R.drawable.ic_create_room_badge_vip)
        sl_audio_click.findViewById<ImageView>(R.id.iv_vip_tag).setImageResource(R.drawable.ic_create_room_badge_vip)
        et_room_text
            .setOnFocusChangeListener(object : View.OnFocusChangeListener {
                // Gaining focus clears the hint and validates any existing text; losing focus
                // restores the hint.
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        if (!TextUtils.isEmpty(et_room_text.textString())) {
                            createRoomViewModel.createRoomSignal(et_room_text.textString())
                        }
                        et_room_text.hint = null
                    } else {
                        et_room_text.setHint(R.string.create_room_signal_hint)
                    }
                }
            })
        // Takes the user already in appViewModel so the room id text is shown before the observer
        // fires.
        userInfo = appViewModel.userInfo.value
        userInfo?.let {
            tv_room_id.text = it.withCode
        }
    }


    /**
     * The option views only write flags; all restyling happens in the observers, so every change
     * goes through the same path as restored values.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_close -> {
                dismiss()
            }

            R.id.tv_room_num -> {
                createRoomViewModel.creatingFlag.value = false
            }

            R.id.tv_room_text -> {
                createRoomViewModel.creatingFlag.value = true
            }

            R.id.sl_room_count_double -> {
                createRoomViewModel.roomCreatedFlag.value = false
            }

            R.id.sl_room_count_four -> {
                createRoomViewModel.roomCreatedFlag.value = true
            }

            R.id.sl_audio_press -> {
                createRoomViewModel.errorFlag.value = false
            }

            R.id.sl_audio_click -> {
                createRoomViewModel.errorFlag.value = true
            }

            R.id.tv_start -> {
                // A non-VIP user with any flag true is sent to the VIP charge screen, and the
                // dialog stays open with the choices kept.
                if (!userInfo!!.isVip && (createRoomViewModel.creatingFlag.value!! || createRoomViewModel.roomCreatedFlag.value!! || createRoomViewModel.errorFlag.value!!)) {
                    startActivity(Intent(requireActivity(), VipChargeActivity::class.java))
                    return
                }
                // With creatingFlag true, nothing is saved here; the roomSignalResult observer
                // finishes the work once submitting is set.
                if (createRoomViewModel.creatingFlag.value!!){
                    // The custom signal is validated first; the room is opened once the check succeeds
                    submitting = true
                    tv_start.text = getString(R.string.create_room_start_checking)
                    createRoomViewModel.createRoomSignal(et_room_text.textString())
                }else{
                    // With creatingFlag false, this path stores 0 for that flag plus whatever text
                    // is in the field, then opens the room without validation.
                    LocalKvStore.setCreateRoomConfig(CreateRoomConfigData(
                        if (createRoomViewModel.creatingFlag.value!!) 1 else 0,
                        if (createRoomViewModel.roomCreatedFlag.value!!) 1 else 0,
                        if (createRoomViewModel.errorFlag.value!!) 1 else 0,
                        userInfo!!.withCode,
                        et_room_text.textString(),
                        UserInfoManager.instance.isVip()
                    ))
                    openSyncWeb()

                    dismiss()
                }
            }



        }


    }

    /**
     * Removes the keyboard listener registered on this activity's window in observeKeyboard. It
     * runs before super so that requireActivity still succeeds.
     */
    override fun onDestroyView() {
        KeyboardUtils.unregisterSoftInputChangedListener(requireActivity().window)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }


}
