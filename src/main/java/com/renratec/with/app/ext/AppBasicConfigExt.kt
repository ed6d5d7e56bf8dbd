/*
 * One-shot Retrofit enqueue that sends each answer to exactly one of the two callbacks.
 */
package com.renratec.with.app.ext

import com.renratec.with.app.event.AppViewModel
import com.renratec.with.data.model.AppBasicData
import com.renratec.with.data.repository.request.HttpRequestManger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches the app's basic config (basic/config.json). [onSuc] gets it on the main thread; a failed
 * or empty answer calls [onFail]. The caller decides whether to keep it in appViewModel.appBasicLiveData.
 */
fun requestBasicAppConfig(appViewModel: AppViewModel, onSuc: (AppBasicData) -> Unit, onFail: () -> Unit) {
    HttpRequestManger.instance.reqAppBasicConfigData().enqueue(object : Callback<AppBasicData> {
        override fun onResponse(call: Call<AppBasicData>, response: Response<AppBasicData>) {
            val data = response.body()
            // Success needs a 2xx status and a non-null body; a 2xx with no body, any other
            // status, or a transport or conversion failure below all go to onFail.
            if (response.isSuccessful && data != null) onSuc(data) else onFail()
        }

        override fun onFailure(call: Call<AppBasicData>, t: Throwable) {
            onFail()
        }
    })
}
