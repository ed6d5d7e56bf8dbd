/*
 * Both public dialogs share one private builder: the tip title, the caller's text and a confirm
 * button that just closes it.
 */
package com.renratec.with.app.ext

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.renratec.with.R

/** A tip dialog with [content] and one confirm button. */
private fun showTipDialog(activity: Activity, content: String) {
    // A finishing activity gets no dialog, as its window may already be gone.
    if (activity.isFinishing) return
    MaterialDialog(activity).show {
        title(R.string.dialog_tip)
        message(text = content)
        positiveButton(R.string.dialog_confirm)
    }
}

/** Tells that the other side's app is too old for this room. */
fun showSyncVersionNotSupportDialog(activity: Activity, content: String) = showTipDialog(activity, content)

fun showUpdateDialog(activity: Activity, content: String) = showTipDialog(activity, content)
