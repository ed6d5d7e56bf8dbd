package com.renratec.with.app.network.result

/**
 * The state of one page of a list request: whether it succeeded, whether it was the first page
 * (refresh), whether it was empty, whether more pages follow, and the page's items.
 */
data class NetworkResult<T>(
    val isSuccess: Boolean,
    val errorMessage: String = "",
    val isRefresh: Boolean = false,
    val isEmpty: Boolean = false,
    val hasMore: Boolean = false,
    val listData: ArrayList<T> = arrayListOf()
) {
    /** The first page came back empty: the list shows its empty state. */
    val isFirstEmpty: Boolean get() = isRefresh && isEmpty
}
