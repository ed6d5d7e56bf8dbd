/*
 * Loads the music categories once and posts them as a ResultState for the tab layout.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.data.model.BiliVideoClassifyData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/**
 * The music categories (rid and txt, the shape of the video categories), one tab each.
 */
class NeteaseMusicViewModel : BaseViewModel() {

    val classify: MutableLiveData<ResultState<BiliVideoClassifyData>> = MutableLiveData()

    fun reqNeteaseMusicClassify() {
        request({ HttpRequestManger.instance.getNeteaseMusicClassifyBean()!! }, {
            // A missing body becomes an empty category object, so a success never carries null.
            classify.value = ResultState.onAppSuccess(it ?: BiliVideoClassifyData())
        }, {
            classify.value = ResultState.onAppError(it)
        })
    }
}
