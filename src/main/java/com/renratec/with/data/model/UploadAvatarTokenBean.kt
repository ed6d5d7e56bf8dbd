package com.renratec.with.data.model

//上传头像的token
data class UploadAvatarTokenBean(
    val AccessKeySecret: String = "",
    val AccessKeyId: String = "",
    val Expiration: String = "",
    val SecurityToken: String = "",
    val region: String = "",
    val bucket: String = "",
    val dir: String = ""
) : BaseBean()
