/*
 * Wraps one PlayerController, typed for TestAlbum and TestMusic, behind a single app-wide instance
 * so that screens and adapters share the same playback state. init or initWithCallback must run
 * first, because it stores the context that later play, next, previous and toggle calls pass to
 * the controller. It also registers the notifier that starts and stops PlayerService. A typical
 * order is init, then playAlbum to load an album, then playMusic, skipToIndex or startPlayback.
 * State flows back to the UI through the controller's LiveData objects, which are re-exposed here
 * with wildcard types.
 */
package com.renratec.with.app.player

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.kunminx.player.PlayerController
import com.kunminx.player.bean.dto.ChangeMusic
import com.kunminx.player.bean.dto.PlayingMusic
import com.kunminx.player.contract.IServiceNotifier
import com.renratec.with.app.player.notification.PlayerService
import com.renratec.with.data.model.TestAlbum

class PlayerManager private constructor() {
    /**
     * Held for the whole life of the singleton, and null until init runs.
     */
    private var context: Context? = null
    private var mController: PlayerController<TestAlbum, TestAlbum.TestMusic>

    companion object {
        // Created eagerly when the companion object is first initialized.
        private val INSTANCE = PlayerManager()
        val instance: PlayerManager
            get() = INSTANCE
    }

    init {
        mController = PlayerController()
    }

    /**
     * Plays the track at index in the loaded album, the same call that skipToIndex makes.
     */
    fun playMusic(index: Int, musicId: String?) {
        mController.playAudio(context, index)
    }
    fun play() {
        mController.resumeAudio()
    }

    fun startPlayback() {
        mController.playAudio(context)
    }

    val album: TestAlbum
        get() = mController.album as TestAlbum

    /**
     * Returns the controller's album index, which NeteaseMusicAdapter compares with row positions
     * to highlight the playing track.
     */
    fun getPlayingIndex(): Int {
        return mController.albumIndex
    }

    @Suppress("UNCHECKED_CAST")
    val changeMusicLiveData: MutableLiveData<ChangeMusic<*, *, *>>
        get() = mController.changeMusicLiveData as MutableLiveData<ChangeMusic<*, *, *>>

    val currentPlayingMusic: TestAlbum.TestMusic
        get() = mController.currentPlayingMusic as TestAlbum.TestMusic

    val pauseLiveData: MutableLiveData<Boolean>
        get() = mController.pauseLiveData

    @Suppress("UNCHECKED_CAST")
    val playModeLiveData: MutableLiveData<Enum<*>>
        get() = mController.playModeLiveData as MutableLiveData<Enum<*>>

    @Suppress("UNCHECKED_CAST")
    val playingMusicLiveData: MutableLiveData<PlayingMusic<*, *>>
        get() = mController.playingMusicLiveData as MutableLiveData<PlayingMusic<*, *>>

    val repeatMode: Enum<*>
        get() = mController.repeatMode

    fun init(context: Context) {
        initWithCallback(context, null)
    }

    fun initWithCallback(context: Context, lifecycleCallback: IServiceNotifier?) {
        this.context = context
        // This callback starts PlayerService on notifyService(true) and stops it on notifyService(false), using the
        // context stored just above.
        mController.init(context, null, object : IServiceNotifier {
            override fun notifyService(start: Boolean) {
                val intent = Intent(this@PlayerManager.context, PlayerService::class.java)
                if (start) {
                    this@PlayerManager.context!!.startService(intent)
                } else {
                    this@PlayerManager.context!!.stopService(intent)
                }
            }
        })
    }

    val isPlaying: Boolean
        get() = mController.isPlaying

    val isPaused: Boolean
        get() = mController.isPaused

    fun playAlbum(musicAlbum: TestAlbum) {
        mController.loadAlbum(context, musicAlbum)
    }

    /**
     * Pauses through pauseAudio, and playback can then continue through play or togglePause.
     */
    fun stop() {
        mController.pauseAudio()
    }

    fun skipToNext() {
        mController.playNext(context)
    }

    fun skipToIndex(index: Int) {
        mController.playAudio(context, index)
    }

    fun playPrevious() {
        mController.playPrevious(context)
    }

    fun toggleRepeatMode() {
        mController.changeMode()
    }

    fun setSeek(progress: Int) {
        mController.setSeek(progress)
    }

    fun togglePause() {
        mController.togglePlay(context)
    }
}
