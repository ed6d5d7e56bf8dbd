/*
 * Bottom dialog that shows the voice record layout and starts its wave view in onStart, so the
 * wave starts again each time the dialog becomes visible again.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
import android.view.View
import com.renratec.with.R
import com.renratec.with.app.widget.custom.LineWaveVoiceView
import com.renratec.with.ui.dialog.BaseBottomDialogFragment

class AudioRecordFragment : BaseBottomDialogFragment() {

    override fun getLayoutId() = R.layout.voice_record_layout

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onStart() {
        super.onStart()
        // Runs after the view is created, so the wave view can be looked up here.
        requireView().findViewById<LineWaveVoiceView>(R.id.lineWaveVoiceView).startWave()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }

}
