/*
 * One lazily created instance, reached through instance, delegates to AppUtils to open this app's
 * details screen in system settings.
 */
package com.renratec.with.app.storage

import com.blankj.utilcode.util.AppUtils

/** Opens system settings pages for this app. */
class SettingsNavigator private constructor() {

    companion object {
        val instance: SettingsNavigator by lazy { SettingsNavigator() }
    }

    /** The app's details page in the system settings (where its permissions are granted). */
    fun openAppSettings() {
        AppUtils.launchAppDetailsSettings()
    }
}
