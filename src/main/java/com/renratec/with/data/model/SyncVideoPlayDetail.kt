/*
 * Immutable record of one user's video position, built on BaseBean.
 */
package com.renratec.with.data.model

data class SyncVideoPlayDetail(
  val uid: String = "",
  val userName: String = "",
  val videoPos: Float = 0f
) : BaseBean()
