/*
 * Helpers over the LoadSir default that LoadSirInitTask commits; the loading and error states used
 * here must be the ones it registered.
 */
package com.renratec.with.app.ext

import android.view.View
import android.widget.TextView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.renratec.with.R
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback

/** Wraps [view] in LoadSir's state frame; tapping the empty or error state calls [onRetry]. */
fun bindLoadSir(view: View, onRetry: () -> Unit): LoadService<Any> =
    LoadSir.getDefault().register(view) { onRetry() }

/** As [bindLoadSir], showing the loading state at once. */
fun View.bindLoadSirWithLoading(onRetry: () -> Unit): LoadService<Any> {
    val loadService = bindLoadSir(this, onRetry)
    loadService.showCallback(LoadingCallback::class.java)
    return loadService
}

/** Shows the error state with [msg] as its text. */
fun LoadService<*>.setErrorMessage(msg: String) {
    // The transport writes msg into the error page's tv_error before the page is shown, so the
    // text is already in place when it appears.
    setCallBack(ErrorCallback::class.java) { _, view -> view.findViewById<TextView>(R.id.tv_error).text = msg }
    showCallback(ErrorCallback::class.java)
}
