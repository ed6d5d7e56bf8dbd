/*
 * Shows app-styled toasts through the utilcode ToastUtils: plain messages and string resources use
 * the short duration, and error messages use the long one.
 */
package com.renratec.with.app.ext

import android.view.Gravity

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.renratec.with.R
import com.renratec.with.app.constant.AppContext

object ToastUtils {

    /** The app's toast look: centred, white text on a dark background. */
    private fun make(): com.blankj.utilcode.util.ToastUtils =
        com.blankj.utilcode.util.ToastUtils.make()
            .setGravity(Gravity.CENTER, 0, 0)
            .setTextColor(ContextCompat.getColor(AppContext.instance, R.color.color_FFFFFF))
            .setBgColor(ContextCompat.getColor(AppContext.instance, R.color.color_27272A))

    /**
     * Each call builds a fresh styled instance via make, so colours are read from
     * AppContext.instance every time.
     */
    fun showToast(msg: String) {
        make().setDurationIsLong(false).show(msg)
    }

    /**
     * Treats the receiver as a string resource id, which the library resolves to text;
     * showToastRes delegates here.
     */
    fun Int.showToast() {
        make().setDurationIsLong(false).show(this)
    }

    fun showToastRes(@StringRes res: Int) = res.showToast()

    fun showErrorToast(msg: String) {
        make().setDurationIsLong(true).show(msg)
    }
}
