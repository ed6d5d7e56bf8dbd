/*
 * Generic envelope pairing a payload with its type, offline flag and time.
 */
package com.renratec.with.data.model

data class RtmMsg<T>(
    val data: T,
    val type: String = "",
    val offlineMsg: Boolean = false,
    val curTime: Long = 0L
): BaseBean()
