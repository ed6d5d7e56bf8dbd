/*
 * Persists app settings and cached user data in the MMKV instance with ID "app", reopening it by
 * ID on each call. User info and the avatar token are stored as JSON strings, where an empty
 * string means absent. The room config is stored as a Parcelable.
 */
package com.renratec.with.app.storage

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.tencent.mmkv.MMKV
import com.renratec.with.data.model.CreateRoomConfigData
import com.renratec.with.data.model.UploadAvatarTokenBean
import com.renratec.with.data.model.UserInfoData
import me.hgj.jetpackmvvm.ext.util.toJson

object LocalKvStore {

    fun getAvatarToken(): UploadAvatarTokenBean? {
        val value = MMKV.mmkvWithID("app").getString("avatarToken", "")
        // An empty or missing value returns null instead of being parsed by Gson.
        if (TextUtils.isEmpty(value)) return null
        return GsonUtils.fromJson(value, UploadAvatarTokenBean::class.java)
    }

    fun getUserInfo(): UserInfoData? {
        val value = MMKV.mmkvWithID("app").getString("userInfo", "")
        if (TextUtils.isEmpty(value)) return null
        return GsonUtils.fromJson(value, UserInfoData::class.java)
    }

    fun isPolicyDialogShown(): Boolean {
        return MMKV.mmkvWithID("app").decodeBool("showPolicyDialog", false)
    }

    fun markPolicyDialogShown() {
        MMKV.mmkvWithID("app").encode("showPolicyDialog", true)
    }

    /**
     * Unlike the other methods here, this opens the store in multi-process mode.
     */
    fun getMmkv(): MMKV {
        return MMKV.mmkvWithID("app", MMKV.MULTI_PROCESS_MODE)
    }

    /**
     * Defaults to true, so a fresh install counts as a first launch until setFirstLaunch(false) is
     * called.
     */
    fun isFirstLaunch(): Boolean {
        return MMKV.mmkvWithID("app").decodeBool("first", true)
    }

    fun setAvatarToken(token: UploadAvatarTokenBean) {
        MMKV.mmkvWithID("app").putString("avatarToken", token.toJson())
    }

    fun setUserInfo(data: UserInfoData?) {
        // Null writes an empty string, which getUserInfo then reports as null.
        MMKV.mmkvWithID("app").putString("userInfo", if (data == null) "" else data.toJson())
    }

    fun setCreateRoomConfig(config: CreateRoomConfigData) {
        MMKV.mmkvWithID("app").encode("createRoomConfig", config)
    }

    val createRoomConfig: CreateRoomConfigData?
        get() {
            // Falls back to a default-constructed config when nothing decodes, so callers get a
            // value even on first use.
            return MMKV.mmkvWithID("app").decodeParcelable("createRoomConfig", CreateRoomConfigData::class.java)
                ?: CreateRoomConfigData()
        }

    fun getRoomId(): String {
        return MMKV.mmkvWithID("app").decodeString("roomId", "")
    }

    fun setRoomId(roomId: String) {
        MMKV.mmkvWithID("app").encode("roomId", roomId)
    }

    fun setFirstLaunch(first: Boolean) {
        MMKV.mmkvWithID("app").encode("first", first)
    }
}
