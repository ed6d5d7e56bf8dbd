package com.renratec.with.data.model

import com.luck.picture.lib.entity.LocalMedia

/**
 * 相册预览数据
 */
data class AlbumPreviewData(
    val shareMaster: Boolean = false,
    val index: Int = 0,
    val tabScrollY: Int = 0,
    val data: MutableList<LocalMedia> = mutableListOf()
) : BaseBean()
