/*
 * Mutable preview state holding an index, three flags and two names; unlike its sibling models it
 * does not extend BaseBean.
 */
package com.renratec.with.data.model

data class AlbumPreviewDataFeature(
    var index: Int = 0,
    var isShare: Boolean = false,
    var showAlbumPreviewPage: Boolean = false,
    var loadFirstDataFinished: Boolean = false,
    var shareMaster: String = "",
    var userName: String = "",
)
