/*
 * Startup order matters: the instance is published first, then MMKV is initialized before
 * LocalKvStore reads the isPolicyDialogShown flag, and the startup tasks run only when that flag
 * is set.
 */
package com.renratec.with.app.constant

import com.renratec.with.app.storage.LocalKvStore
import com.tencent.mmkv.MMKV
import me.hgj.jetpackmvvm.base.BaseApp
import me.jessyan.autosize.AutoSizeConfig

/**
 * The Application. MMKV and the screen density adaptation are ready before the first screen; once the user has
 * agreed to the privacy policy the startup tasks run on every launch (the first launch starts
 * them from the consent dialog).
 */
class AppContext : BaseApp() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        AutoSizeConfig.getInstance().init(this)
        if (LocalKvStore.isPolicyDialogShown()) {
            AppStartupManager.INSTANCE.start()
        }
    }

    companion object {
        /**
         * Reading this before onCreate throws, as the lateinit is still unset.
         */
        lateinit var instance: AppContext
            private set
    }
}
