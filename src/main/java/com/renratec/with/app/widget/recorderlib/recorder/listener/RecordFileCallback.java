/*
 * RecordManager posts each finished recording file to this callback on the main thread.
 */
package com.renratec.with.app.widget.recorderlib.recorder.listener;

import java.io.File;

/**
 * Told of each finished recording file.
 */
public interface RecordFileCallback {
    void onRecordFinished(File recordFile);
}
