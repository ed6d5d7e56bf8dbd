/*
 * Startup task, run once per launch, that builds LoadSir's default instance.
 */
package com.renratec.with.app.constant.task

import com.alibaba.android.alpha.Task
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadSir
import com.renratec.with.app.widget.loadCallBack.EmptyCallback
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback

/** Registers the loading, error and empty pages that list screens switch between. */
class LoadSirInitTask(name: String) : Task(name) {
    override fun run() {
        // commit() installs the LoadSir.getDefault() that bindLoadSir uses, so this must run
        // before a list screen binds; the SuccessCallback default leaves the wrapped content
        // visible until another state is shown.
        LoadSir.beginBuilder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .setDefaultCallback(SuccessCallback::class.java)
            .commit()
    }
}
