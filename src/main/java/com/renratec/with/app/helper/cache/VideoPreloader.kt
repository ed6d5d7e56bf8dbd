/*
 * Tasks live in a url-keyed map guarded by its own lock and run one at a time on a single worker
 * thread. Scrolling callers pause the tasks behind the playing position and resume those ahead,
 * getPlayUrl stops a video's read before it plays through the proxy, and a cancelled task stops at
 * its next read.
 */
package com.renratec.with.app.helper.cache

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Preloads the start of the short videos in a list through the video cache ([VideoCacheHolder]), so the
 * next video starts from cache: one task per URL, run for the items beyond the one playing in the
 * scroll direction, paused while the list scrolls.
 */
class VideoPreloader private constructor(context: Context) {

    companion object {
        /** Bytes read ahead for each video. */
        private const val PRELOAD_LENGTH = 512 * 1024

        @Volatile
        private var instance: VideoPreloader? = null

        fun getInstance(context: Context): VideoPreloader =
            instance ?: synchronized(this) {
                // Keeps the application context, so the singleton never holds an activity.
                instance ?: VideoPreloader(context.applicationContext).also { instance = it }
            }
    }

    private val cacheServer: HttpProxyCacheServer = VideoCacheHolder.getProxy(context)
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val tasks = LinkedHashMap<String, PreloadTask>()

    /** Adds a task for [url] at list [position] and starts it. */
    fun addPreloadTask(url: String, position: Int) {
        if (url.isEmpty()) return
        val task = PreloadTask(url, position)
        // A second task for the same url replaces the first, which is cancelled.
        synchronized(tasks) { tasks.put(url, task)?.cancel() }
        task.start()
    }

    /** Cancels and forgets the task for [url]. */
    fun release(url: String) {
        synchronized(tasks) { tasks.remove(url) }?.cancel()
    }

    /** Stops the tasks on the far side of [position]: before it when scrolling down, after it when [reverse]. */
    fun pausePreload(position: Int, reverse: Boolean) {
        // At position 5, scrolling down (reverse false) cancels the tasks at 5 and below and keeps
        // those from 6 up; reverse cancels 5 and above.
        forEachTask { if (if (reverse) it.position >= position else it.position <= position) it.cancel() }
    }

    /** Restarts the tasks ahead of [position]: after it, or before it when [reverse]. */
    fun resumePreload(position: Int, reverse: Boolean) {
        // Strict comparison: at position 5 going down, the tasks from 6 up restart, and the item
        // at 5 stays stopped.
        forEachTask { if (if (reverse) it.position < position else it.position > position) it.start() }
    }

    /** The URL to play [url] from: through the cache, after stopping its preload. */
    fun getPlayUrl(url: String): String {
        synchronized(tasks) { tasks[url] }?.cancel()
        return cacheServer.getProxyUrl(url)
    }

    fun removeAllPreloadTask() {
        forEachTask { it.cancel() }
        synchronized(tasks) { tasks.clear() }
    }

    private fun forEachTask(action: (PreloadTask) -> Unit) {
        // Copies the values under the lock and runs the action outside it, so start() and cancel()
        // never run while the map is locked.
        synchronized(tasks) { tasks.values.toList() }.forEach(action)
    }

    private inner class PreloadTask(val url: String, val position: Int) : Runnable {
        @Volatile
        private var cancelled = false
        @Volatile
        private var running = false

        fun start() {
            cancelled = false
            // Clearing cancelled first lets a still-running read go on; a task that is already
            // queued or reading, or whose url is fully cached, is not queued again.
            if (running || cacheServer.isCached(url)) return
            running = true
            executor.execute(this)
        }

        fun cancel() {
            cancelled = true
        }

        override fun run() {
            try {
                // Tasks cancelled while still waiting for the worker exit without reading.
                if (!cancelled) readAhead()
            } finally {
                running = false
            }
        }

        /** Reads the first bytes through the cache proxy, which keeps them. */
        private fun readAhead() {
            var connection: HttpURLConnection? = null
            try {
                connection = URL(cacheServer.getProxyUrl(url)).openConnection() as HttpURLConnection
                connection.connectTimeout = 5_000
                connection.readTimeout = 5_000
                BufferedInputStream(connection.inputStream).use { input ->
                    val buffer = ByteArray(8 * 1024)
                    var total = 0
                    // Stops on cancel or once at least 512 KiB is read; each read takes at most 8
                    // KiB, so that is about 64 reads, with an overshoot of less than one buffer.
                    while (!cancelled && total < PRELOAD_LENGTH) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        total += read
                    }
                }
            } catch (e: Exception) {
                // A failed preload only means the video starts from the network.
            } finally {
                connection?.disconnect()
            }
        }
    }
}
