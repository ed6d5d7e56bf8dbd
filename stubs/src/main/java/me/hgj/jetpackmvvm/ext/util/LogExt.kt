// Replacement for JetpackMvvm's log helper (not served).
package me.hgj.jetpackmvvm.ext.util

import android.util.Log

/** Logs this text at error level. */
fun String.loge(tag: String = "JetpackMvvm") {
    Log.e(tag, this)
}
