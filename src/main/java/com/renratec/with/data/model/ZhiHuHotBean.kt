/*
 * One hot-list entry whose fields, counts included, are all strings that default to empty.
 */
package com.renratec.with.data.model

data class ZhiHuHotBean(
    var id: String = "",
    var card_id: String = "",
    var url: String = "",
    var title: String = "",
    var answer_count: String = "",
    var pic: String = "",
    var metric: String = "",
    var summary: String = ""
) : BaseBean()
