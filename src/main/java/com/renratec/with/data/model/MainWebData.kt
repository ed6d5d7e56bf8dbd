/*
 * Groups an auditing flag with two MainWebBean lists, all empty or false by default.
 */
package com.renratec.with.data.model

data class MainWebData(
    var auditing:Boolean=false,
    var  homepage: MutableList<MainWebBean> = mutableListOf(),
    var data: MutableList<MainWebBean> = mutableListOf()
):BaseBean()
