/*
 * Carries a single withCode string, empty by default, as a BaseBean.
 */
package com.renratec.with.data.model

data class ChangeRoomSignalToNumData(
    var withCode: String = ""
) : BaseBean()
