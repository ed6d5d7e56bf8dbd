/*
 * Holds one user's profile, account flags, mode settings and VIP period; every property has a
 * default, so an instance can be built empty.
 */
package com.renratec.with.data.model

/**
 * Every property is var, so holders can change the profile in place without copying.
 */
data class UserInfoData(
    var isNew: Boolean = false,
    var isBan: Boolean = false,
    var isAdmin: Boolean = false,
    var uid: String = "",
    var createTs: String = "",
    var avatar: String = "",
    var nickname: String = "",
    var sex: Int = 0,
    var sexTxt: String = "",
    var phone: String = "",
    var zone: String = "",
    var withCode: String = "",
    var isVip: Boolean = false,
    var vipCreateTime: Long = 0L,
    var vipExpireTime: Long = 0L,
    var roomMode : Int = 0,
    var talkMode : Int = 0,
    var createMode : Int = 0,
    var ownerIsVip : Boolean = false,
) : BaseBean()
