package com.renratec.with.app.constant.c

import com.alibaba.android.alpha.Task

class LoadSirInitTask(name: String) : Task(name) {
    override fun run() {
    }
}
