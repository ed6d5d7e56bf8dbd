/*
 * Album sync paging state: page number starting at 1, zip path, optional network result.
 */
package com.renratec.with.data.model

import com.luck.picture.lib.entity.LocalMedia
import com.renratec.with.app.network.result.NetworkResult

data class SyncAlbumData(
    var pageNo: Int = 1,
    var zipFilePath : String = "",
    var data: NetworkResult<LocalMedia>? = null
): BaseBean()
