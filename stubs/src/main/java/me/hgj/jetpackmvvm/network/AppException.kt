// Replacement for JetpackMvvm's AppException and ExceptionHandle (not served): the error a request reports,
// with a message fit to show to the user.
package me.hgj.jetpackmvvm.network

import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

class AppException(
    /** The server's answer code, or one of the codes in [ExceptionHandle] for failures on this side. */
    val errCode: Int,
    error: String?,
    /** Details for the log. */
    val errorLog: String? = "",
    val throwable: Throwable? = null
) : Exception(error, throwable) {

    /** The message to show to the user. */
    val errorMsg: String = if (error.isNullOrEmpty()) ExceptionHandle.UNKNOWN_MSG else error
}

/** Turns whatever a request threw into an [AppException]. */
object ExceptionHandle {
    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1002
    const val SSL_ERROR = 1004
    const val TIMEOUT_ERROR = 1006
    const val UNKNOWN_MSG = "请求失败，请稍后再试"

    fun handleException(e: Throwable?): AppException = when (e) {
        null -> AppException(UNKNOWN, UNKNOWN_MSG)
        is AppException -> e
        is HttpException, is ConnectException, is UnknownHostException ->
            AppException(NETWORK_ERROR, "网络连接错误，请稍后重试", e.message, e)
        is JsonParseException, is JSONException, is android.net.ParseException ->
            AppException(PARSE_ERROR, "解析错误，请稍后再试", e.message, e)
        is SSLException -> AppException(SSL_ERROR, "证书出错，请稍后再试", e.message, e)
        is SocketTimeoutException -> AppException(TIMEOUT_ERROR, "网络连接超时，请稍后重试", e.message, e)
        else -> AppException(UNKNOWN, UNKNOWN_MSG, e.message, e)
    }
}
