/*
 * Full-size recording overlay that inflates a layout holding a line-wave voice view and forwards
 * start and stop calls to it. Both calls are null-safe and do nothing if the view was not found.
 */
package com.renratec.with.app.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.renratec.with.R
import com.renratec.with.app.widget.custom.LineWaveVoiceView

class RecordView(context: Context) : FrameLayout(context) {

    var lineWaveVoiceView: LineWaveVoiceView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_record, this)
        bindViews()

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // FrameLayout skips onDraw by default; clearing the flag lets this view draw.
        setWillNotDraw(false)
    }
    private fun bindViews() {
        lineWaveVoiceView = findViewById<LineWaveVoiceView>(R.id.line_wave_voice_view)
    }
    fun startWave() {
        lineWaveVoiceView?.startWave()
    }
    fun stopWave() {
        lineWaveVoiceView?.stopWave()
    }

}
