/*
 * Makes sure a successful API answer really carries data before request hands it to a screen.
 */
package com.renratec.with.viewmodel

import com.renratec.with.data.model.ApiResponse
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.network.ExceptionHandle

/**
 * HttpRequestManger answers `ApiResponse<T?>?`; the screens read the data of a success as non-null.
 * No answer, or a success without data, becomes an error here, so request() hands on only real data.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> ApiResponse<T?>?.withData(): ApiResponse<T> {
    // A failed answer passes through untouched, and request's own status check turns it into an
    // error state.
    if (this == null || (isSucces() && data == null)) {
        throw AppException(ExceptionHandle.UNKNOWN, this?.msg)
    }
    // After the check, data is either non-null or belongs to a failed answer, so the cast is
    // sound.
    return this as ApiResponse<T>
}
