/*
 * Parcelable room-creation settings that keep three integer selections, read through boolean
 * helpers, along with room number, room signal and an owner VIP flag.
 */
package com.renratec.with.data.model

import android.annotation.SuppressLint

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CreateRoomConfigData(
    var roomTextSelection: Int = 0,
    var roomPatternSelection: Int = 0,
    var audioPatternSelection: Int = 0,
    var roomNum: String = "",
    var roomSignal: String = "",
    var ownerIsVip: Boolean = false
) : BaseBean() {

    /**
     * is custom signal
     */
    fun isCustomSignal(): Boolean {
        // The selection is an index: 1 means custom signal and 0 means number signal, so any other
        // value makes both helpers false.
        return roomTextSelection == 1
    }

    /**
     * is num signal
     */
    fun isNumSignal(): Boolean {
        return roomTextSelection == 0
    }

    /**
     * is double room
     */
    fun isDoubleRoom(): Boolean {
        // Pattern 0 is the double room and pattern 1 the four room.
        return roomPatternSelection == 0
    }

    /**
     * is four room
     */
    fun isFourRoom(): Boolean {
        return roomPatternSelection == 1
    }

    /**
     * is press audio
     */
    fun isPressAudio(): Boolean {
        // Audio 0 is press audio and audio 1 is real-time audio.
        return audioPatternSelection == 0
    }

    /**
     * is real time audio
     */
    fun isRealTimeAudio(): Boolean {
        return audioPatternSelection == 1
    }
}
