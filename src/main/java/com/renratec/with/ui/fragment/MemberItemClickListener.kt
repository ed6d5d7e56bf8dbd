package com.renratec.with.ui.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.e.d_2
import com.renratec.with.app.ext.ToastUtils

/**
 * 成员列表点击监听，点击成员时同步其播放进度
 */
internal class MemberItemClickListener(
    private val fragment: SyncWebUrlFragment
) : d_2 {
    override fun a(
        ba: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (fragment.memberAdapter.isOverlapEnabled) {
            fragment.memberAdapter.isOverlapEnabled = false
            fragment.memberPanel?.visibility = View.VISIBLE
            fragment.memberEmptyView?.visibility = View.GONE
            fragment.refreshMemberTimes()
        } else {
            val uid = view.tag as String
            fragment.videoPosMap[uid]?.let { videoDetail ->
                val nickName = fragment.memberAdapter.data[position].nickname
                val currentUid = fragment.appViewModel.userInfo.value!!.uid
                if (currentUid.contentEquals(uid) || videoDetail.videoPos < 0) {
                    return@let
                }
                val pos = videoDetail.videoPos + 2f
                fragment.videoSyncService?.setScrollCallback(fragment.webView, pos) {
                    fragment.setLastScrollTime(System.currentTimeMillis())
                }
                ToastUtils.showErrorToast("正在同步【$nickName】的播放进度")
            }
        }
        fragment.stopMemberTimer()
        fragment.startMemberTimer()
    }
}
