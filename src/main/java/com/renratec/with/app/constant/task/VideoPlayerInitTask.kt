/*
 * Startup task that sets the player's process-wide config, so VideoViews play through Android's
 * MediaPlayer via AndroidMediaPlayerFactory; short-video pages must build their players after it
 * runs.
 */
package com.renratec.with.app.constant.task

import android.content.Context
import com.alibaba.android.alpha.Task
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager

/** Configures the video player used by the short-video pages. */
class VideoPlayerInitTask(name: String, private val context: Context) : Task(name) {
    override fun run() {
        VideoViewManager.setConfig(
            VideoViewConfig.newBuilder()
                .setPlayerFactory(AndroidMediaPlayerFactory.create())
                .build()
        )
    }
}
