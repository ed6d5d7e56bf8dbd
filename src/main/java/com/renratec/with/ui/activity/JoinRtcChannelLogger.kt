/*
 * Shows an error toast carrying the given RTC join error text.
 */
package com.renratec.with.ui.activity

import com.renratec.with.app.ext.ToastUtils

object JoinRtcChannelLogger: (String) -> Unit {
    override fun invoke(error: String) {
        logRtcJoinFailure(error)
    }

    private fun logRtcJoinFailure(it: String) {
        ToastUtils.showErrorToast("加入语音频道失败：" + it)
    }
}
