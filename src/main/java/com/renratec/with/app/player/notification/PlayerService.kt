/*
 * A start-only service: every start command rebuilds the notification from PlayerManager's current
 * music and reposts it under one id, so a repeated start updates the notification instead of
 * adding another.
 */
package com.renratec.with.app.player.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.renratec.with.app.player.PlayerManager

/**
 * Keeps the music playing in the foreground while PlayerManager plays, with a notification naming
 * the current song and its artist. PlayerManager starts it when playback starts and stops it when
 * playback ends.
 */
class PlayerService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val music = PlayerManager.instance.currentPlayingMusic
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O on; recreating the same id on each start does not
            // duplicate it, and low importance keeps it silent.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "音乐播放", NotificationManager.IMPORTANCE_LOW)
            )
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        // A null artist name leaves the text line empty.
        val notification = builder
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(music.title)
            .setContentText(music.artist?.name)
            .setOngoing(true)
            .build()
        // The id must not be zero, which startForeground rejects.
        startForeground(NOTIFICATION_ID, notification)
        // If the process is killed, the system does not restart the service on its own.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // true also removes the notification.
        stopForeground(true)
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "player"
        private const val NOTIFICATION_ID = 1
    }
}
