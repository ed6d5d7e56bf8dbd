/*
 * Loads the room web configuration bundled in the app's assets and parses it with Gson into model
 * lists, through one shared instance that is created lazily.
 */
package com.renratec.with.data.repository.local

import com.blankj.utilcode.util.ResourceUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renratec.with.data.model.MainWebBean
import com.renratec.with.data.model.RoomSearchBean
import kotlin.LazyThreadSafetyMode

class LocalDataManger {

    companion object {
        /**
         * Built on first access under a lock, so concurrent first callers all get the same
         * instance.
         */
        val instance: LocalDataManger by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LocalDataManger()
        }
    }

    /**
     * Reads json/sync_room_web.json into MainWebBean items; for a List type token Gson builds an
     * ArrayList, which matches the declared return type.
     */
    fun getLocalHomeWebAssetConfig(): ArrayList<MainWebBean> {
        val mainWebsJson = ResourceUtils.readAssets2String("json/sync_room_web.json")
        return Gson().fromJson(
            mainWebsJson,
            object : TypeToken<List<MainWebBean?>?>() {}.type)
    }

    /**
     * Reads the same asset file as getLocalHomeWebAssetConfig, but maps each entry to
     * RoomSearchBean.
     */
    fun getLocalRoomWebAssetConfig(): ArrayList<RoomSearchBean> {
        val roomWebsJson = ResourceUtils.readAssets2String("json/sync_room_web.json")
        return Gson().fromJson(
            roomWebsJson,
            object : TypeToken<List<RoomSearchBean?>?>() {}.type)
    }
}
