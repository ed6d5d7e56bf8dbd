/*
 * Wraps a target position as a no-argument action. Invoking it reads the web view's progress
 * through the fragment's sync service, and nothing happens if that service is null.
 */
package com.renratec.with.ui.fragment

import com.blankj.utilcode.util.LogUtils
import kotlin.math.abs

/**
 * 当前播放进度与目标进度相差超过 1 时跳转到目标进度。
 */
internal class SyncVideoPosAction(
    private val fragment: SyncWebUrlFragment,
    private val videoPos: Float
) : Function0<Unit> {
    override fun invoke() {
        fragment.videoSyncService
            ?.setProgressCallback(fragment.webView) { pos ->
                if (abs(pos - videoPos) > 1f) {
                    LogUtils.i("sync video:", "videoPos:$videoPos  当前进度：$pos")
                    fragment.seekVideo(videoPos)
                }
                // The scroll time is stamped on every callback, whether or not a seek happened.
                fragment.setLastScrollTime(System.currentTimeMillis())
            }
    }
}
