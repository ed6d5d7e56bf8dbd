package com.renratec.with.app.constant.c

import android.content.Context
import com.alibaba.android.alpha.Task

class ImMsgInitTask(name: String, private val context: Context) : Task(name) {
    override fun run() {
    }
}
