/*
 * Picks the best available file path for a chosen media item.
 */
package com.renratec.with.app.ext

import com.luck.picture.lib.entity.LocalMedia

object MediaPathUtils {

fun getMediaPath(media: LocalMedia): String {
    // Order: compressed, cut, non-blank androidQToPath, then path.
    val path = if (media.isCompressed) {
        media.compressPath
    } else if (media.isCut) {
        media.cutPath
    } else if (!media.androidQToPath.isNullOrBlank()) {
        media.androidQToPath
    } else {
        media.path
    }
    return path
}
}
