/*
 * Holds one page of these entries with paging counts; page 1 counts as a refresh.
 */
package com.renratec.with.data.model

data class ZhiHuHotData(
    var total: Int = 0,
    var pageCount: Int = 0,
    var length: Int = 0,
    var list: MutableList<ZhiHuHotBean?> = mutableListOf<ZhiHuHotBean?>()
) : BaseBean() {
    fun isEmpty() = list.size == 0
    fun isRefresh(currentPage: Int) = currentPage == 1

    /**
     * Inclusive check: with pageCount 2, page 2 returns true and page 3 false.
     */
    fun hasMore(currentPage: Int): Boolean {
        return pageCount >= currentPage
    }
}
