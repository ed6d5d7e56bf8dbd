/*
 * Holds an id, title and content string, each empty by default.
 */
package com.renratec.with.data.model

data class CommonRoomData(
    var id: String = "",
    var content: String = "",
    var title: String = ""
) : BaseBean()
