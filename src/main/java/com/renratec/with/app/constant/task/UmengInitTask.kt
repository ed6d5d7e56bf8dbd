/*
 * Startup task running UMConfigure.init for a phone; the three nulls are the app key, channel and
 * push secret.
 */
package com.renratec.with.app.constant.task

import android.content.Context
import com.alibaba.android.alpha.Task
import com.umeng.commonsdk.UMConfigure

/** Starts the analytics SDK that trackEvent reports to; the key and channel come from the manifest. */
class UmengInitTask(name: String, private val context: Context) : Task(name) {
    override fun run() {
        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null)
    }
}
