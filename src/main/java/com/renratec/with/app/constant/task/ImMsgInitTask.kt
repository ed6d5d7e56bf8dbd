/*
 * Startup task that passes the context given at construction to IMMsgManager's singleton init when
 * the graph runs it.
 */
package com.renratec.with.app.constant.task

import android.content.Context
import com.alibaba.android.alpha.Task
import com.renratec.with.app.rtm.IMMsgManager

/** Creates the RTM client behind IMMsgManager. */
class ImMsgInitTask(name: String, private val context: Context) : Task(name) {
    override fun run() {
        IMMsgManager.getInstance().init(context)
    }
}
