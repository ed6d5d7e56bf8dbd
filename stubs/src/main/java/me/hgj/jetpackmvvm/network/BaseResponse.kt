// Replacement for JetpackMvvm's BaseResponse (not served): what the request helpers read from an answer.
package me.hgj.jetpackmvvm.network

abstract class BaseResponse<T> {

    abstract fun isSucces(): Boolean

    /** True when the server asks the user to log in again. */
    abstract fun needLogin(): Boolean

    abstract fun getResponseData(): T

    abstract fun getResponseCode(): Int

    abstract fun getResponseMsg(): String
}
