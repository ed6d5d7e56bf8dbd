/*
 * Dialog confirm action that closes the given SyncWebActivity whenever it is invoked.
 */
package com.renratec.with.ui.activity

import com.afollestad.materialdialogs.MaterialDialog

class NotifyMemberFinishConfirmCallback(private val content: String, private val activity: SyncWebActivity): (MaterialDialog) -> Unit {

    /**
     * Confirm callback: closes the activity, whatever the dialog shows.
     */
    override fun invoke(dialog: MaterialDialog) {
        finishOnConfirm(dialog)
    }

    private fun finishOnConfirm(it: MaterialDialog) {
        activity.finish()
    }
}
