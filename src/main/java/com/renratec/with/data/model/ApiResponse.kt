/*
 * Adapts a code, message and data triple to BaseResponse: code 0 counts as success, 403 as needing
 * login, and msg and data are returned unchanged.
 */
package com.renratec.with.data.model

import me.hgj.jetpackmvvm.network.BaseResponse

data class ApiResponse<T> (var code: Int, var msg: String, var data: T) : BaseResponse<T>() {

    override fun isSucces(): Boolean = code == 0

    override fun needLogin(): Boolean = code == 403

    override fun getResponseData(): T = data

    override fun getResponseCode(): Int = code

    override fun getResponseMsg(): String = msg

}
