/*
 * Holds the home page's bound state: the address box text, its focus flag and the recommended
 * sites. loadRoomWebContent runs one request with the fixed arguments 1 and 20 and lets the
 * request helper post its outcome into roomWebContent as a ResultState. Each call replaces the
 * previous value, so the page draws its tags from the latest answer only.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.data.model.MainWebBean
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.BooleanLiveData
import me.hgj.jetpackmvvm.callback.livedata.StringLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/** The room's home page: the address box and the recommended sites. */
class SyncHomeViewModel : BaseViewModel() {

    /** The text in the address box (two-way bound). */
    val webUrl = StringLiveData()

    /** True while the address box has focus. */
    val loading = BooleanLiveData()

    /** The recommended sites shown as tags. */
    val roomWebContent = MutableLiveData<ResultState<MutableList<MainWebBean>>>()

    fun loadRoomWebContent() {
        request({ HttpRequestManger.instance.reqRoomWebData(1, 20).withData() }, roomWebContent)
    }
}
