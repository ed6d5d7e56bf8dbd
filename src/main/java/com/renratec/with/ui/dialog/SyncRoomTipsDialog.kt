/*
 * Shows a room's share code, the owner's avatar and a three-column grid of the other members in a
 * bottom sheet as tall as the screen minus the status bar and 80dp. The base class calls
 * bindViews, which wires the clicks and the grid, and then initData, which observes the user list
 * of the activity-scoped SyncWebViewModel. Each update treats the first user as the owner, fills
 * the code and avatar from that user, and passes the rest to the grid, padded with blank entries
 * to at least three. Tapping the code opens a share chooser, the close and start views dismiss the
 * sheet, and resume and pause mark the page's start and end for analytics.
 */
package com.renratec.with.ui.dialog

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.renratec.with.app.helper.ImageLoader
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.ScreenUtils
import com.renratec.with.R
import com.renratec.with.app.adapter.SyncRoomDialogMemberAdapter
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.widget.custom.RoundImageView
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.viewmodel.SyncWebViewModel
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.jessyan.autosize.utils.AutoSizeUtils

class SyncRoomTipsDialog : BaseBottomSheetFragment(), View.OnClickListener {
    /**
     * Starts empty; each member-list update replaces its contents through setList.
     */
    private val roomMemberAdapter: SyncRoomDialogMemberAdapter by lazy {
        SyncRoomDialogMemberAdapter(ArrayList())
    }

    /**
     * Resolved from the first non-empty update and kept afterwards; while it stays null, later
     * updates try again.
     */
    private var roomSignal: String? = null

    /**
     * Scoped to the activity, so the sheet reads the same user list and channel config that the
     * activity and its other fragments use.
     */
    private val syncWebViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(
            SyncWebViewModel::class.java
        )
    }

    private fun setupViews() {
        val layoutParams: ViewGroup.MarginLayoutParams =
            requireView().findViewById<TextView>(R.id.tv_start)
                .layoutParams as ViewGroup.MarginLayoutParams
        // The margin is the screen height * 22 / 1080 dp. For example, 1080 gives 22dp and 2160 gives 44dp.
        layoutParams.bottomMargin = AutoSizeUtils.dp2px(
            AppContext.instance,
            ScreenUtils.getScreenHeight() * 22f / 1080
        )
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_room).setOnClickListener(this)
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_member).run {
            // Three columns match the padding of the member list to at least three entries.
            this.layoutManager = GridLayoutManager(this.context, 3)
            this.setHasFixedSize(true)
            this.adapter = roomMemberAdapter
        }
    }

    override fun getCornerRadius(): Float {
        return AutoSizeUtils.dp2px(AppContext.instance, 20.0f).toFloat()
    }

    override fun getDimAmount(): Float {
        // No darkening behind the sheet.
        return 0f
    }

    override fun initData() {
        observeMemberList()
    }

    override fun bindViews(view: View?) {
        setupViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_sync_room_tips
    }

    override fun getPeekHeight(): Int {
        // Sheet height is the screen height minus the status bar height minus 80dp, converted to pixels.
        return ScreenUtils.getScreenHeight() - com.blankj.utilcode.util.BarUtils.getStatusBarHeight() - AutoSizeUtils.dp2px(AppContext.instance, 80f)
    }

    fun observeMemberList() {
        // Observing with the view's lifecycle owner, which exists because initData runs from
        // onViewCreated, stops updates once the view is destroyed.
        syncWebViewModel.userList.observe(viewLifecycleOwner, object : Observer<List<UserInfoData>> {
            override fun onChanged(t: List<UserInfoData>?) {
                if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    try {
                        if (!t.isNullOrEmpty()) {
                            val newList = mutableListOf<UserInfoData>()
                            val userData = t.get(0)
                            if (roomSignal == null) {
                                // createMode 1 takes the code from the channel config; any other
                                // mode takes the owner's withCode.
                                roomSignal = if (userData.createMode == 1) {
                                    syncWebViewModel.channelConfigData.value!!.roomSignal
                                } else {
                                    userData.withCode
                                }
                            }
                            if (roomSignal != null) {
                                requireView().findViewById<TextView>(R.id.tv_room).apply {
                                    // The text is set from a posted runnable, so it is applied on
                                    // a later turn of the main thread's message queue.
                                    post(object : Runnable {
                                        override fun run() {
                                            requireView().findViewById<TextView>(R.id.tv_room)
                                                .setText(roomSignal)
                                        }
                                    })
                                }
                                ImageLoader.load(
                                    context,
                                    userData.avatar,
                                    requireView().findViewById<RoundImageView>(R.id.iv_avatar),
                                    R.drawable.sync_dialog_owner_avatar
                                )
                            }
                            newList.addAll(t)
                            // Drops the owner: for example, [owner, A] becomes [A] and is then
                            // padded to [A, blank, blank], while five users leave four members and
                            // no padding.
                            newList.removeAt(0)
                            while (newList.size < 3) {
                                newList.add(UserInfoData())
                            }
                            roomMemberAdapter.setList(newList)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_close, R.id.tv_start -> {
                dismiss()
            }
            R.id.tv_room -> {
                // Before any update has set roomSignal, the share text is formatted with null.
                val shareIntent = IntentUtils.getShareTextIntent(
                    getString(
                        R.string.room_share_text,
                        roomSignal
                    )
                )
                startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("room_start_dialog")
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause under the same page name, so each visible period is
        // recorded.
        MobclickAgent.onPageStart("room_start_dialog")
    }
}
