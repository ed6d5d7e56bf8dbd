/*
 * Holds plain LiveData fields that the player screen binds to. Nothing here reads the player
 * itself; the screen writes every value.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.IntLiveData
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder

/**
 * What the player screen shows of the playing music, copied in from PlayerManager by the screen.
 */
class PlayerViewModel : BaseViewModel() {

    val title: MutableLiveData<String> = MutableLiveData()

    val name: MutableLiveData<String> = MutableLiveData()

    /** The cover image URL. */
    val info: MutableLiveData<String> = MutableLiveData()

    /**
     * The playback position, written by the screen.
     */
    val position = IntLiveData()

    /**
     * The length of the track, written by the screen.
     */
    val duration = IntLiveData()

    /**
     * The icon for the current repeat mode.
     */
    val repeatIcon: MutableLiveData<MaterialDrawableBuilder.IconValue> = MutableLiveData()
}
