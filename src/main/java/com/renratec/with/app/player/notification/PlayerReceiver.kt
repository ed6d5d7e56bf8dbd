/*
 * Filters to media-button intents that carry a key event, then maps each pressed key to one
 * PlayerManager call; other keys are ignored.
 */
package com.renratec.with.app.player.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.renratec.with.app.player.PlayerManager

/**
 * Media-button receiver (registered by AudioFocusManager): play/pause, next, previous and stop
 * keys control PlayerManager.
 */
class PlayerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_MEDIA_BUTTON) return
        @Suppress("DEPRECATION")
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        // A press sends both a down and an up event; acting on down only runs each command once.
        if (event.action != KeyEvent.ACTION_DOWN) return
        val player = PlayerManager.instance
        when (event.keyCode) {
            KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> player.togglePause()
            // Play and pause check the state first, so repeating either one does not toggle back.
            KeyEvent.KEYCODE_MEDIA_PLAY -> if (player.isPaused) player.togglePause()
            KeyEvent.KEYCODE_MEDIA_PAUSE -> if (player.isPlaying) player.togglePause()
            KeyEvent.KEYCODE_MEDIA_NEXT -> player.skipToNext()
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> player.playPrevious()
            KeyEvent.KEYCODE_MEDIA_STOP -> player.stop()
        }
    }
}
