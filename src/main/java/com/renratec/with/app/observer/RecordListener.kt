/*
 * Each time the observed lifecycle starts, this sets up the shared RecordManager singleton to
 * record WAV at 16000 Hz on two channels into the app's internal files directory. It also hands
 * the absolute path of each finished recording to pathCallback. pathCallback is lateinit, so it
 * must be assigned before any recording finishes, or reading it throws.
 */
package com.renratec.with.app.observer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.widget.recording.RecordManager
import com.renratec.with.app.widget.recorderlib.recorder.RecordConfig
import com.renratec.with.app.widget.recorderlib.recorder.listener.RecordFileCallback
import java.io.File

class RecordListener : LifecycleObserver {

    /**
     * Receives the absolute path of each finished recording.
     */
    lateinit var pathCallback:(String) -> Unit

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun initRecord() {
        RecordManager.getInstance().init(AppContext.instance, false)
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.WAV)
        // The sample-rate and channel changes are made by mutating the manager's current config
        // and passing it back, one setting per call.
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance()
            .recordConfig.apply { sampleRate = 16000 })
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance()
            .recordConfig.apply { channels = 2 })
        // The trailing separator makes the directory string end in a path separator.
        val path = PathUtils.getInternalAppFilesPath() + File.separator
        RecordManager.getInstance().changeRecordDir(path)
        RecordManager.getInstance().setRecordFileCallback(object : RecordFileCallback {
            override fun onRecordFinished(recordFile: File) {
                LogUtils.i("文件地址：" + recordFile.path)
                pathCallback(recordFile.absolutePath)
            }
        })
    }
}
