/*
 * Pages through one music category and posts each page to musicResult. The list screen uses
 * isRefresh and hasMore to replace or append rows and to stop loading more.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.app.network.result.NetworkResult
import com.renratec.with.data.model.NeteaseMusicBean
import com.renratec.with.data.model.NeteaseMusicData
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/**
 * The music of one category, page by page.
 */
class NeteaseMusicDetailViewModel : BaseViewModel() {

    /** The next page to request; pages count from 1. */
    private var page = 1

    val musicResult: MutableLiveData<NetworkResult<NeteaseMusicBean>> = MutableLiveData()

    /**
     * A refresh asks for page 1 and replaces the list; otherwise the next page is appended.
     */
    fun loadMusicData(isRefresh: Boolean, cid: String) {
        if (isRefresh) {
            page = 1
        }
        // The page number is captured before the request starts, so the success block works with
        // the page that was actually asked for.
        val requested = page
        request({ HttpRequestManger.instance.getNeteaseMusicDataFromClassify(cid, requested.toString())!! }, {
            val data = it ?: NeteaseMusicData()
            // The counter advances only on success. A failed load is retried with the same page
            // number on the next call.
            page = requested + 1
            musicResult.value = NetworkResult(
                isSuccess = true,
                isRefresh = data.isRefresh(requested),
                isEmpty = data.isEmpty(),
                hasMore = data.hasMore(page),
                listData = ArrayList(data.list)
            )
        }, {
            // A failure keeps the caller's refresh flag and leaves the page counter where it was.
            musicResult.value = NetworkResult(isSuccess = false, errorMessage = it.errorMsg, isRefresh = isRefresh)
        })
    }
}
