/*
 * Startup task that begins X5 core setup; its callback only logs, with isX5 false meaning web
 * views fall back to the system WebView.
 */
package com.renratec.with.app.constant.task

import android.content.Context
import com.alibaba.android.alpha.Task
import com.blankj.utilcode.util.LogUtils
import com.tencent.smtt.sdk.QbSdk

/** Prepares the X5 web core that the in-app web views use. */
class X5WebInitTask(name: String, private val context: Context) : Task(name) {
    override fun run() {
        QbSdk.initX5Environment(context, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}

            override fun onViewInitFinished(isX5: Boolean) {
                LogUtils.i("app_start:", "x5 core loaded: $isX5")
            }
        })
    }
}
