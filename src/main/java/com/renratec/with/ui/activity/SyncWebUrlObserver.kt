package com.renratec.with.ui.activity

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.renratec.with.R
import com.renratec.with.viewmodel.SyncWebViewModel

/**
 * Shows the web page on the first URL only while fl_web is GONE and openUrlEvent is non-empty; url
 * must be non-null here.
 */
class SyncWebUrlObserver(private val model: SyncWebViewModel, private val activity: SyncWebActivity):
    Observer<String> {

    override fun onChanged(url: String?) {
        // 这个逻辑只会触发一次
        if (activity.findViewById<FrameLayout>(R.id.fl_web).visibility == View.GONE && model.openUrlEvent.value!!.isNotEmpty()) {
            // Making fl_web visible first means later URL changes fail the GONE check and do
            // nothing.
            activity.findViewById<FrameLayout>(R.id.fl_web).visibility = View.VISIBLE
            activity.triggerShowWebPage(url!!)
            activity.mViewModel.currentSyncMsg.value!!.url = url
            activity.triggerSendWebMsg(activity.mViewModel.currentSyncMsg.value!!) // 同步url给其他用户
        }
    }

}
