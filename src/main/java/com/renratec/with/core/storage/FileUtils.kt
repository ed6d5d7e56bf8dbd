/*
 * Resolves a file or content URI to an absolute path through UriUtils.uri2File, and returns null
 * whenever no file comes back.
 */
package com.renratec.with.core.storage

import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.UriUtils

object FileUtils {

    /** The file path behind [uri] (a file or content URI), or null when none can be found. */
    fun getPath(context: Context, uri: Uri): String? = UriUtils.uri2File(uri)?.absolutePath
}
