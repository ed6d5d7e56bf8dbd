/*
 * Backs the profile screen. It edits the nickname, uploads a new avatar to OSS storage and saves
 * the profile, and logs out. Each action posts to its own ResultState LiveData. An upload only
 * returns a URL, so the screen passes that URL to reviseProfile to save it.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.app.network.oss.AliyunOSSService
import com.renratec.with.data.model.BaseBean
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.StringLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.network.ExceptionHandle
import me.hgj.jetpackmvvm.state.ResultState

/** The signed-in user's profile: nickname, avatar, logout. */
class MyProfileViewModel : BaseViewModel() {

    /** The nickname being edited (two-way bound); the screen seeds it with the current one. */
    val nickname = StringLiveData().apply { value = "" }

    /**
     * Holds the updated user after reviseProfile succeeds.
     */
    val reviseResult = MutableLiveData<ResultState<UserInfoData>>()

    /** The uploaded avatar's URL. */
    val uploadResult = MutableLiveData<ResultState<String>>()

    /**
     * The result of the logout call.
     */
    val logoutResult = MutableLiveData<ResultState<BaseBean?>>()

    fun reqLogout() {
        // The logout answer is checked only for its success flag, and a loading state is posted
        // first.
        request({ HttpRequestManger.instance.reqLogout()!! }, logoutResult, true)
    }

    fun reviseProfile(nickname: String, avatar: String) {
        // withData turns a missing answer, or a success with no data, into an error. A loading
        // state is posted first.
        request({ HttpRequestManger.instance.reviseProfile(nickname, avatar).withData() }, reviseResult, true)
    }

    fun uploadAvatar(path: String) {
        // The loading state is set on the calling thread. The upload callbacks use postValue,
        // which works from any thread.
        uploadResult.value = ResultState.onAppLoading("上传头像中...")
        AliyunOSSService.doUpload(this, path, onSuccess = { url ->
            uploadResult.postValue(ResultState.onAppSuccess(url))
        }, onFail = {
            uploadResult.postValue(ResultState.onAppError(ExceptionHandle.handleException(it)))
        })
    }
}
