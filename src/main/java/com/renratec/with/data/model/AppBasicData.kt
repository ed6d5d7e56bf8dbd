/*
 * Carries appVersion, defaulting to 100000, and syncSupportVersion, defaulting to 0.
 */
package com.renratec.with.data.model

data class AppBasicData(
    var appVersion: Long = 100000,
    var syncSupportVersion: Int = 0,
) : BaseBean()
