/*
 * Holds a token and privilegeExpiredTs; only the token has a default, so callers must pass the
 * timestamp.
 */
package com.renratec.with.data.model

data class AgoraTokenBean(
    val token: String = "",
    val privilegeExpiredTs: Long
) : BaseBean()
