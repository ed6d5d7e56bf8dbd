/*
 * Fetches the list of article categories once and posts it as a ResultState, which the screen
 * turns into one tab per category.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.data.model.BiliArticleClassifyData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/**
 * The Bilibili article categories, one tab each.
 */
class BiliArticleViewModel : BaseViewModel() {

    val classifyResult: MutableLiveData<ResultState<BiliArticleClassifyData>> = MutableLiveData()

    fun loadClassify() {
        request({ HttpRequestManger.instance.getBliArticleClassifyBean()!! }, {
            // A missing body becomes an empty category object, so observers get a success with a
            // non-null value instead of null.
            classifyResult.value = ResultState.onAppSuccess(it ?: BiliArticleClassifyData())
        }, {
            classifyResult.value = ResultState.onAppError(it)
        })
    }
}
