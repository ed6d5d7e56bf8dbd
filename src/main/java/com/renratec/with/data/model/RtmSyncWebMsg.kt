/*
 * Mutable sync state whose flags, scroll and tab positions, URL and user fields all default to
 * false, zero or empty, so a sender sets only what one update needs.
 */
package com.renratec.with.data.model

/**
 * Only shareAlbumData and syncVideoData are nullable; they stay null unless explicitly assigned.
 */
data class RtmSyncWebMsg(
    var openWebPage: Boolean = false,
    var openTikTokPage: Boolean = false,
    var tikTokData: String = "",
    var shareAlbumData: AlbumPreviewDataFeature? = null,
    var syncVideoData: SyncVideoDataFeature? = null,
    var scrollY: Int = 0,
    var screenWidth: Int = 0,
    var tabScrollY: Int = 0,
    var tabPos: Int = 0,
    var childTabPos: Int = 0,
    var url: String = "",
    var backAction: Boolean = false,
    var finishAction: Boolean = false,
    var switchRtcChannel: Boolean = false,
    var userAgent: Int = 0,
    var userId: String = "",
    var withCode: String = "",
    var userName: String = "",
    var client: Int = 0,
    var kickUserId: String = "",
    var videoPos: Float = 0F
): BaseBean()
