package com.renratec.with.app.player

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.kunminx.player.b
import com.renratec.with.app.player.notification.PlayerService
import com.renratec.with.data.model.TestAlbum

/**
 * Process-wide singleton with a private constructor, so all callers share one controller through
 * `instance`. Call init first, because context stays null until then.
 */
class PlayerManager private constructor() {
    private var context: Context? = null
    private var mController: b<TestAlbum, TestAlbum.TestMusic>

    companion object {
        private val INSTANCE = PlayerManager()
        val instance: PlayerManager
            get() = INSTANCE
    }

    init {
        mController = b()
    }

    fun playMusic(index: Int, musicId: String?) {
        mController.d(index, musicId)
    }
    fun play() {
        mController.e()
    }

    fun startPlayback() {
        // The context passed here is null if neither init method has run yet.
        mController.f(context)
    }

    val album: TestAlbum
        get() = mController.g() as TestAlbum

    fun getPlayingIndex(): Int {
        return mController.h()
    }

    @Suppress("UNCHECKED_CAST")
    val changeMusicLiveData: MutableLiveData<com.kunminx.player.c.b.a_2<*, *, *>>
        get() = mController.i() as MutableLiveData<com.kunminx.player.c.b.a_2<*, *, *>>

    /**
     * The cast throws if the current music is not a TestAlbum.TestMusic.
     */
    val currentPlayingMusic: TestAlbum.TestMusic
        get() = mController.j() as TestAlbum.TestMusic

    val pauseLiveData: MutableLiveData<Boolean>
        get() = mController.k()

    @Suppress("UNCHECKED_CAST")
    val playModeLiveData: MutableLiveData<Enum<*>>
        get() = mController.l() as MutableLiveData<Enum<*>>

    @Suppress("UNCHECKED_CAST")
    val playingMusicLiveData: MutableLiveData<com.kunminx.player.c.b.b<*, *>>
        get() = mController.m() as MutableLiveData<com.kunminx.player.c.b.b<*, *>>

    val repeatMode: Enum<*>
        get() = mController.n()

    fun init(context: Context) {
        initWithCallback(context, null)
    }

    fun initWithCallback(context: Context, lifecycleCallback: com.kunminx.player.d.a_2?) {
        this.context = context
        // This callback starts PlayerService on a(true) and stops it on a(false), using the
        // context stored just above.
        mController.p(context, null, object : com.kunminx.player.d.a_2 {
            override fun a(start: Boolean) {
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
        get() = mController.q()

    val isPaused: Boolean
        get() = mController.r()

    fun playAlbum(musicAlbum: TestAlbum) {
        mController.t(context, musicAlbum)
    }

    fun stop() {
        mController.u()
    }

    fun skipToNext() {
        mController.w(context)
    }

    fun skipToIndex(index: Int) {
        mController.x(context, index)
    }

    fun playPrevious() {
        mController.y(context)
    }

    fun toggleRepeatMode() {
        mController.z(context)
    }

    fun setPlayMode(playMode: Int) {
        mController.E(playMode)
    }

    fun togglePause() {
        mController.F(context)
    }
}
