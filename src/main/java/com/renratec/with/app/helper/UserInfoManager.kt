/*
 * A lazily made, lock-guarded singleton; getInstanceLazy returns the same instance.
 */
package com.renratec.with.app.helper

import com.renratec.with.app.storage.LocalKvStore
import kotlin.LazyThreadSafetyMode

/**
 * The signed-in user's state, as stored by LocalKvStore.
 */
class UserInfoManager {

    companion object {
        val instance: UserInfoManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UserInfoManager()
        }

        fun getInstanceLazy(): UserInfoManager = instance
    }

    /**
     * No stored user counts as not VIP.
     */
    fun isVip(): Boolean {
        // Reads the store on every call, so the answer follows the last saved user.
        return LocalKvStore.getUserInfo()?.isVip == true
    }
}
