/*
 * Startup task whose run calls CrashUtils.init with no arguments, so its default crash directory
 * applies.
 */
package com.renratec.with.app.constant.task

import com.alibaba.android.alpha.Task
import com.blankj.utilcode.util.CrashUtils

/** Installs the crash handler that writes each crash to a log file. */
class CrashHandlerTask(name: String) : Task(name) {
    override fun run() {
        CrashUtils.init()
    }
}
