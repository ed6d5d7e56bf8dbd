/*
 * Feeds the home screen. loadData fetches the user's data and an RTM token in parallel.
 * changeRoomSignalToNum resolves a room code to a room number. The bound search field and focus
 * flag decide whether the screen joins or creates a room.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renratec.with.data.model.AgoraTokenBean
import com.renratec.with.data.model.ApiResponse
import com.renratec.with.data.model.ChangeRoomSignalToNumData
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.data.repository.request.HttpRequestManger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData
import me.hgj.jetpackmvvm.callback.livedata.StringLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState

/** The home screen: the room id typed in the search box, the start data and the room-code lookup. */
class MainViewModel : BaseViewModel() {

    /** The room id or room code in the search box (two-way bound). */
    val roomNameLiveData = StringLiveData().apply { value = "" }

    /** True while the search box has focus: an empty box then joins rather than creates a room. */
    val isMicEntry = BooleanLiveData()

    /** The user-info answer as it came, read with needLogin()/isSucces() by the screen. */
    val userInfoResult = MutableLiveData<ResultState<ApiResponse<UserInfoData?>>>()

    /** A fresh real-time messaging token, handed to the RTM client to renew its session. */
    val rtmTokenLiveData = MutableLiveData<AgoraTokenBean>()

    /** The room number a room code stands for. */
    val roomSignalResult = MutableLiveData<ResultState<ChangeRoomSignalToNumData>>()

    /** Fetches the signed-in user and a fresh RTM token. */
    fun loadData() {
        // requestNoCheck posts the whole answer as a success without checking its status. That
        // lets the screen tell a login-required answer apart from other failures.
        requestNoCheck({ HttpRequestManger.instance.reqUserInfoData()!! }, userInfoResult)
        // The token call runs synchronously with execute, so it is moved to the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            // runCatching swallows network errors, and only a successful answer that has data is
            // posted. Any failure is silent, and observers simply get no update. postValue is used
            // because this runs off the main thread.
            runCatching { HttpRequestManger.instance.getRtmAgoraToken().execute().body() }.getOrNull()
                ?.takeIf { it.isSucces() }?.data?.let { rtmTokenLiveData.postValue(it) }
        }
    }

    fun changeRoomSignalToNum(code: String) {
        // A code the server does not know arrives as an error state. withData turns a success
        // without data into an error too.
        request({ HttpRequestManger.instance.changeRoomSignalToNum(code).withData() }, roomSignalResult)
    }
}
