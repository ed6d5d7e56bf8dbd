/*
 * Holds a url, color and title string, each empty by default.
 */
package com.renratec.with.data.model

data class MainWebBean(
    var url: String = "",
    var color: String = "",
    var title: String = ""
) : BaseBean()
