/*
 * Loads the video categories for the tabs and holds the search box focus state, which the screen
 * observes.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.data.model.BiliVideoClassifyData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/**
 * The Bilibili video categories, one tab each, and the search box focus.
 */
class BiliVideoViewModel : BaseViewModel() {

    val classifyResult: MutableLiveData<ResultState<BiliVideoClassifyData>> = MutableLiveData()

    /** True while the search box has focus. */
    val searchFocused: MutableLiveData<Boolean> = MutableLiveData(false)

    fun loadClassify() {
        request({ HttpRequestManger.instance.getBliVideoClassifyBean()!! }, {
            // A missing body becomes an empty category object, so a success always carries a
            // value.
            classifyResult.value = ResultState.onAppSuccess(it ?: BiliVideoClassifyData())
        }, {
            classifyResult.value = ResultState.onAppError(it)
        })
    }
}
