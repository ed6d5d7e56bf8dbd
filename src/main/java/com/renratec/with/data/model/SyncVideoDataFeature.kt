/*
 * Mutable holder for video sync settings, with every field defaulted so it can be built empty.
 */
package com.renratec.with.data.model

data class SyncVideoDataFeature(
  var actionType: Int = 0,
  var videoPos: Float = 0f,
  var switchAutoSync: Int = 0,
  var forceSync : Boolean = false,
  var syncMasterUid : String = ""
)
