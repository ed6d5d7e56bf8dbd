/*
 * Fetches the short-video categories on each call and posts them as a ResultState for the tab
 * strip.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.data.model.TikTokVideoClassifyData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/**
 * The short-video categories, one tab each.
 */
class TikTokViewModel : BaseViewModel() {

    val classifyLiveData: MutableLiveData<ResultState<TikTokVideoClassifyData>> = MutableLiveData()

    fun loadClassify() {
        request({ HttpRequestManger.instance.getDouYinVideoClassifyBean()!! }, {
            // A null answer becomes an empty TikTokVideoClassifyData, so observers see a success
            // with no categories rather than null.
            classifyLiveData.value = ResultState.onAppSuccess(it ?: TikTokVideoClassifyData())
        }, {
            classifyLiveData.value = ResultState.onAppError(it)
        })
    }
}
