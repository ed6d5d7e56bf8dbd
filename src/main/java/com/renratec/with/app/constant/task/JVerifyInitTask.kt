/*
 * Startup task calling JVerificationInterface.init with the context from its constructor; its name
 * goes only to the Task base.
 */
package com.renratec.with.app.constant.task

import android.content.Context
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.alibaba.android.alpha.Task

/** Starts the one-click sign-in SDK that LoginActivity uses. */
class JVerifyInitTask(name: String, private val context: Context) : Task(name) {
    override fun run() {
        JVerificationInterface.init(context)
    }
}
