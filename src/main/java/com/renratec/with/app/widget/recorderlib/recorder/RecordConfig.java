/*
 * Holds the settings one recording reads: output format, sample rate in Hz and channel count. The
 * defaults are WAV, 16000 and 1. The format also supplies the file extension, and the channel
 * count becomes an AudioRecord channel mask.
 */
package com.renratec.with.app.widget.recorderlib.recorder;

import android.media.AudioFormat;

/**
 * What the recorder records: file format, sample rate and channel count (16-bit samples).
 */
public class RecordConfig {
    public enum RecordFormat {
        /** Raw 16-bit little-endian samples. */
        PCM(".pcm"),
        /** The same samples behind a RIFF/WAVE header. */
        WAV(".wav");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.WAV;
    private int sampleRate = 16000;
    private int channels = 1;

    public RecordFormat getFormat() {
        return format;
    }

    public void setFormat(RecordFormat format) {
        this.format = format;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    /** The AudioRecord channel mask for the channel count. */
    public int getChannelConfig() {
        // Any count other than 2 maps to the mono mask.
        return channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
    }
}
