/*
 * Holds a uid with a numeric withCode and expireTime, both zero by default.
 */
package com.renratec.with.data.model

data class CreateRoomSignalData(
    var uid: String = "",
    var withCode: Long = 0L,
    var expireTime: Long = 0L
) : BaseBean()
