/*
 * Pairs a sender id with a file path, both defaulting to empty strings.
 */
package com.renratec.with.data.model

data class AgoraFileMessage(
    var senderId: String = "",
    var filePath: String = "",
) : BaseBean()
