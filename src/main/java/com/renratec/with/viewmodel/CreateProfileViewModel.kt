/*
 * Holds the first-run profile form. uploadAvatar sends a local image to OSS storage and posts its
 * URL. reviseProfile then saves the nickname and the avatar URL on the server. The screen chains
 * the two calls, using the URL from avatarUrlLiveData.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.app.network.oss.AliyunOSSService
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.StringLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.network.ExceptionHandle
import me.hgj.jetpackmvvm.state.ResultState

/** A new user's first nickname and avatar. */
class CreateProfileViewModel : BaseViewModel() {

    /** The nickname typed (two-way bound). */
    val messageLiveData = StringLiveData().apply { value = "" }

    /**
     * Holds the saved user once reviseProfile succeeds.
     */
    val profileLiveData = MutableLiveData<ResultState<UserInfoData>>()

    /** The uploaded avatar's URL. */
    val avatarUrlLiveData = MutableLiveData<ResultState<String>>()

    fun reviseProfile(nickname: String, avatar: String) {
        // withData turns a missing answer, or a success with no data, into an error. The true flag
        // makes request post a loading state before the call.
        request({ HttpRequestManger.instance.reviseProfile(nickname, avatar).withData() }, profileLiveData, true)
    }

    fun uploadAvatar(path: String) {
        // The loading state is set with value, on the calling thread. The upload callbacks use
        // postValue, which can be called from any thread.
        avatarUrlLiveData.value = ResultState.onAppLoading("上传头像中...")
        AliyunOSSService.doUpload(this, path, onSuccess = { url ->
            avatarUrlLiveData.postValue(ResultState.onAppSuccess(url))
        }, onFail = {
            avatarUrlLiveData.postValue(ResultState.onAppError(ExceptionHandle.handleException(it)))
        })
    }
}
