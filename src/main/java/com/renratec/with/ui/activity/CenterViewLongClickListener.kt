/*
 * Lets an admin long-press a room member to confirm blocking them, then broadcasts the kick
 * through the current sync message. The listener reads rows from the activity's member adapter and
 * the signed-in user from the app view model. Non-admins and the admin's own row get no dialog,
 * and every path reports the long press as consumed.
 */
package com.renratec.with.ui.activity

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.renratec.with.R

class CenterViewLongClickListener(private val activity: SyncWebActivity) : OnItemLongClickListener {
    override fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        // userInfo must already be set, as the !! throws if it is null.
        if (activity.appViewModel.userInfo.value!!.isAdmin) {
            // On the admin's own row, no block dialog opens, yet the press is still consumed.
            if (activity.appViewModel.userInfo.value!!.uid.contentEquals(activity.fetchMemberAdapter().data[position].uid)) {
                return true
            }

            val content = activity.getString(
                R.string.dialog_title_block,
                activity.fetchMemberAdapter().data[position].nickname)
            // The uid is read at long press, as the list may change while the dialog is open.
            val blockUid = activity.fetchMemberAdapter().data[position].uid
            val dialog = MaterialDialog(activity)
            dialog.title(R.string.dialog_title_tips, null)
            dialog.message(null, content, null)
            dialog.positiveButton(R.string.dialog_ok_btn, null, null)
            // This call sets the click action, while the call above sets the label. The action
            // blocks the user first, then stores the uid as kickUserId on the current sync message
            // and sends it. Sending is skipped when no message is held.
            dialog.positiveButton(null, null, {
                activity.mViewModel.blockUser(blockUid)
                // 通知房间其他用户踢出该用户
                activity.mViewModel.currentSyncMsg.value?.let {
                    it.kickUserId = blockUid
                    activity.triggerSendWebMsg(it)
                }
            })
            dialog.negativeButton(R.string.dialog_cancel_disable, null, null)
            // The dialog closes only through its buttons.
            dialog.cancelOnTouchOutside(false)
            dialog.show()
        }
        // 提示是否要踢除,同时推送通知给房间观众
        return true
    }

}
