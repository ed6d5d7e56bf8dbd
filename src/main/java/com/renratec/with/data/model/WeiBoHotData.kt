/*
 * Holds one page of hot entries plus the paging counts that come with it.
 */
package com.renratec.with.data.model

data class WeiBoHotData(
    var total: Int = 0,
    var pageCount: Int = 0,
    var length: Int = 0,
    var list: MutableList<WeiBoHotBean?> = mutableListOf<WeiBoHotBean?>()
) : BaseBean() {
    fun isEmpty() = list.size == 0
    fun isRefresh(currentPage: Int) = currentPage == 1

    /**
     * True while currentPage is at most pageCount: with pageCount 3, page 3 gives true and page 4
     * false.
     */
    fun hasMore(currentPage: Int): Boolean {
        return pageCount >= currentPage
    }
}
