/*
 * Holds the create-room sheet's three toggles and sends a custom room code to the server. The
 * result goes to roomSignalResult.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.data.model.CreateRoomSignalData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/** The create-room sheet's choices and the check of a custom room code. */
class CreateRoomViewModel : BaseViewModel() {

    /** True for a custom text room code, false for the room number. */
    val creatingFlag = MutableLiveData(false)

    /** True for a four-person room, false for two. */
    val roomCreatedFlag = MutableLiveData(false)

    /** True for real-time voice, false for press-to-talk. */
    val errorFlag = MutableLiveData(false)

    /**
     * Receives the server's answer for the room code: loading, then either success with data or an
     * error.
     */
    val roomSignalResult = MutableLiveData<ResultState<CreateRoomSignalData>>()

    /** Registers [signal] as the user's room code; Loading first, so the sheet shows the check running. */
    fun createRoomSignal(signal: String) {
        // A code the server rejects arrives as an error state, because request checks the answer's
        // success flag.
        request({ HttpRequestManger.instance.reviseRoomSignal(signal).withData() }, roomSignalResult, true)
    }
}
