/*
 * Holds url, logo and title strings, each defaulting to empty.
 */
package com.renratec.with.data.model

data class RoomSearchBean(
    var url: String = "",
    var logo: String = "",
    var title: String = "",
) : BaseBean()
