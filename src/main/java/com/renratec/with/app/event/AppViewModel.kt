/*
 * Holds app-wide LiveData and pages through the purchase history: each loadHistory call launches
 * one request in viewModelScope and sets one NetworkResult on historyData, while historyPage
 * tracks the next page.
 */
package com.renratec.with.app.event

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renratec.with.app.network.result.NetworkResult
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.data.model.AppBasicData
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.data.model.VipChargeHistoryBean
import com.renratec.with.data.repository.request.HttpRequestManger
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** App-scoped state shared by every screen. */
class AppViewModel : BaseViewModel() {

    /** The signed-in user, null when signed out; starts from the user stored at the last sign-in. */
    val userInfo = MutableLiveData<UserInfoData?>(LocalKvStore.getUserInfo())

    /** The app's basic config (basic/config.json), once fetched. */
    val appBasicLiveData = MutableLiveData<AppBasicData?>()

    /** Each page of the purchase history, as loadHistory fetches it. */
    val historyData = MutableLiveData<NetworkResult<VipChargeHistoryBean>>()

    /** The next history page to fetch (pages count from 1). */
    private var historyPage = 1

    /** Fetches the first history page when [refresh], else the next one. */
    fun loadHistory(refresh: Boolean) {
        if (refresh) historyPage = 1
        // The page is captured before launching, so the result always describes the page that was
        // requested, even if historyPage changes meanwhile.
        val page = historyPage
        viewModelScope.launch {
            runCatching { HttpRequestManger.instance.reqVipHistoryOrder(page) }.onSuccess { response ->
                val data = response?.data
                historyData.value = if (response != null && response.isSucces() && data != null) {
                    // Advancing only on success makes a failed page be fetched again: after pages
                    // 1 and 2, historyPage is 3, and if page 3 fails it stays 3 for the retry.
                    historyPage = page + 1
                    NetworkResult(
                        isSuccess = true,
                        isRefresh = data.isRefresh(page),
                        isEmpty = data.isEmpty(),
                        hasMore = data.hasMore(page),
                        listData = ArrayList(data.list)
                    )
                } else {
                    // isRefresh is true only when page 1 failed; a null response or msg gives an
                    // empty message.
                    NetworkResult(isSuccess = false, errorMessage = response?.msg ?: "", isRefresh = page == 1)
                }
            }.onFailure {
                // Thrown errors, such as network or parse failures, take the same path as an
                // unsuccessful response.
                historyData.value = NetworkResult(isSuccess = false, errorMessage = it.message ?: "", isRefresh = page == 1)
            }
        }
    }
}
