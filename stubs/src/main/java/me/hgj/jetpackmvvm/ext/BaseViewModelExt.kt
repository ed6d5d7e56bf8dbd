// Replacement for JetpackMvvm's request helpers (not served): request/requestNoCheck run a request in the view
// model's scope and hand the result on (as a ResultState into a LiveData, or to callbacks), executeResponse checks an
// answer, and parseState lets a screen read a ResultState. An answer whose needLogin() is true also fires the view
// model's logoutEvent.
package me.hgj.jetpackmvvm.ext

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity
import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.util.loge
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.network.BaseResponse
import me.hgj.jetpackmvvm.network.ExceptionHandle
import me.hgj.jetpackmvvm.state.ResultState

private const val LOADING_MESSAGE = "请求网络中..."

/**
 * Reads [resultState] on an activity: Loading shows the loading dialog, Success and Error dismiss it and call
 * [onSuccess] with the data or [onError] with the error.
 */
fun <T> BaseVmDbActivity<*, *>.parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)? = null,
    onLoading: (() -> Unit)? = null
) {
    when (resultState) {
        is ResultState.Loading -> {
            showLoading(resultState.loadingMessage)
            onLoading?.invoke()
        }
        is ResultState.Success -> {
            dismissLoading()
            onSuccess(resultState.data)
        }
        is ResultState.Error -> {
            dismissLoading()
            onError?.invoke(resultState.error)
        }
    }
}

/** Reads [resultState] on a fragment, as the activity form does. */
fun <T> BaseVmDbFragment<*, *>.parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)? = null,
    onLoading: (() -> Unit)? = null
) {
    when (resultState) {
        is ResultState.Loading -> {
            showLoading(resultState.loadingMessage)
            onLoading?.invoke()
        }
        is ResultState.Success -> {
            dismissLoading()
            onSuccess(resultState.data)
        }
        is ResultState.Error -> {
            dismissLoading()
            onError?.invoke(resultState.error)
        }
    }
}

/**
 * Runs [block] and posts its answer to [resultState]: Loading first when [isShowDialog], then Success with the
 * answer's data when isSucces(), otherwise Error with the answer's code and message.
 */
fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<T>,
    resultState: MutableLiveData<ResultState<T>>,
    isShowDialog: Boolean = false,
    loadingMessage: String = LOADING_MESSAGE
): Job = viewModelScope.launch {
    runCatching {
        if (isShowDialog) resultState.value = ResultState.onAppLoading(loadingMessage)
        block()
    }.onSuccess { response ->
        resultState.value = if (response.isSucces()) {
            ResultState.onAppSuccess(response.getResponseData())
        } else {
            ResultState.onAppError(failureOf(response))
        }
    }.onFailure {
        it.message?.loge()
        resultState.value = ResultState.onAppError(ExceptionHandle.handleException(it))
    }
}

/** Runs [block] and posts whatever it returns to [resultState] as Success, without checking it. */
fun <T> BaseViewModel.requestNoCheck(
    block: suspend () -> T,
    resultState: MutableLiveData<ResultState<T>>,
    isShowDialog: Boolean = false,
    loadingMessage: String = LOADING_MESSAGE
): Job = viewModelScope.launch {
    runCatching {
        if (isShowDialog) resultState.value = ResultState.onAppLoading(loadingMessage)
        block()
    }.onSuccess {
        resultState.value = ResultState.onAppSuccess(it)
    }.onFailure {
        it.message?.loge()
        resultState.value = ResultState.onAppError(ExceptionHandle.handleException(it))
    }
}

/**
 * Runs [block] and calls [success] with the answer's data when isSucces(), otherwise [error]. With [isShowDialog]
 * the view model's loading dialog is shown meanwhile.
 */
fun <T> BaseViewModel.request(
    block: suspend CoroutineScope.() -> BaseResponse<T>,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    loadingMessage: String = LOADING_MESSAGE
): Job = viewModelScope.launch {
    runCatching {
        if (isShowDialog) loadingChange.showDialog.value = loadingMessage
        block()
    }.onSuccess { response ->
        loadingChange.dismissDialog.value = false
        runCatching {
            executeResponse(response) { success(it) }
        }.onFailure {
            it.message?.loge()
            error(ExceptionHandle.handleException(it))
        }
    }.onFailure {
        loadingChange.dismissDialog.value = false
        it.message?.loge()
        error(ExceptionHandle.handleException(it))
    }
}

/** Runs [block] and calls [success] with whatever it returns, or [error] when it throws. */
fun <T> BaseViewModel.requestNoCheck(
    block: suspend CoroutineScope.() -> T,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    loadingMessage: String = LOADING_MESSAGE
): Job = viewModelScope.launch {
    runCatching {
        if (isShowDialog) loadingChange.showDialog.value = loadingMessage
        block()
    }.onSuccess {
        loadingChange.dismissDialog.value = false
        success(it)
    }.onFailure {
        loadingChange.dismissDialog.value = false
        it.message?.loge()
        error(ExceptionHandle.handleException(it))
    }
}

/** Calls [success] with the answer's data when isSucces(); otherwise throws the answer's error as an AppException. */
suspend fun <T> BaseViewModel.executeResponse(
    response: BaseResponse<T>,
    success: suspend CoroutineScope.(T) -> Unit
) {
    coroutineScope {
        if (response.isSucces()) success(response.getResponseData()) else throw failureOf(response)
    }
}

/** The error for an answer that is not a success; an answer asking for a new login also fires logoutEvent. */
private fun BaseViewModel.failureOf(response: BaseResponse<*>): AppException {
    if (response.needLogin()) logoutEvent.value = null
    return AppException(response.getResponseCode(), response.getResponseMsg(), response.getResponseMsg())
}
