/*
 * Resolves folders under the internal app cache, creating album or albumCompress on demand before
 * returning their absolute paths.
 */
package com.renratec.with.app.ext

import com.blankj.utilcode.util.PathUtils

import java.io.File

fun getAlbumFilePath(id: String): String {
    val dir = PathUtils.getInternalAppCachePath()
    val file = File(dir, "album")
    if (!file.exists()) {
        file.mkdirs()
    }
    // Shares the album folder with getAlbumDir; only the folder is created, not the file named by
    // id.
    return File(file, id).absolutePath
}

fun getAlbumCompressDir(): String {
    val dir = PathUtils.getInternalAppCachePath()
    val file = File(dir, "albumCompress")
    if (!file.exists()) {
        file.mkdirs()
    }
    return file.absolutePath
}

fun getAlbumDir(): String {
    val dir = PathUtils.getInternalAppCachePath()
    val file = File(dir, "album")
    if (!file.exists()) {
        file.mkdirs()
    }
    return file.absolutePath
}
