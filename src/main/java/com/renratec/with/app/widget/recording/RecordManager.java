/*
 * Singleton that records the microphone on a background thread. start snapshots the current
 * config, builds an AudioRecord and a file name, and launches the thread. stop only clears the
 * volatile recording flag that the thread's read loop checks. When the loop ends, the thread stops
 * and releases the recorder, fills in the WAV header if needed, and posts the file to the callback
 * on the main thread. init or changeRecordDir supplies the directory, and init keeps one that is
 * already set.
 */
package com.renratec.with.app.widget.recording;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renratec.with.app.widget.recorderlib.recorder.RecordConfig;
import com.renratec.with.app.widget.recorderlib.recorder.listener.RecordFileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone through AudioRecord into a file in the record directory, in the
 * configured format (raw PCM, or WAV with its header written when the recording stops). The file
 * callback hears of each finished file on the main thread.
 */
public class RecordManager {
    private static final String TAG = "RecordManager";
    private static final RecordManager INSTANCE = new RecordManager();

    /**
     * Callbacks are posted through this handler so listeners run on the main thread, not the
     * record thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecordConfig recordConfig = new RecordConfig();
    private String recordDir;
    private boolean showLog;
    private RecordFileCallback recordFileCallback;
    /**
     * Written by start, by stop and by the record thread on failure, and read on every loop pass,
     * hence volatile.
     */
    private volatile boolean recording;
    private Thread recordThread;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /** Defaults the record directory to the app's cache directory. */
    public void init(Context context, boolean showLog) {
        this.showLog = showLog;
        if (recordDir == null) {
            recordDir = context.getCacheDir().getAbsolutePath() + File.separator;
        }
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        recordConfig.setFormat(format);
    }

    public RecordConfig getRecordConfig() {
        return recordConfig;
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        this.recordConfig = recordConfig;
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void setRecordFileCallback(RecordFileCallback recordFileCallback) {
        this.recordFileCallback = recordFileCallback;
    }

    /** Starts recording into a new file; does nothing while a recording runs. */
    @SuppressLint("MissingPermission")
    public synchronized void start() {
        if (recording) {
            return;
        }
        // The config object is taken once, so changeRecordConfig during a recording does not swap
        // what the thread reads. Setters called on this same object still reach it.
        final RecordConfig config = recordConfig;
        // Takes at least 2048 bytes, so a smaller or negative value from getMinBufferSize is
        // replaced by 2048.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(config.getSampleRate(),
                config.getChannelConfig(), AudioFormat.ENCODING_PCM_16BIT), 2048);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                config.getSampleRate(), config.getChannelConfig(), AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // Locale.US keeps the date digits ASCII whatever the device locale.
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                + config.getFormat().getExtension();
        final File file = new File(recordDir, name);
        // Set before the thread starts, so the loop's first check passes and a second start
        // returns early.
        recording = true;
        recordThread = new Thread(() -> record(audioRecord, config, bufferSize, file), TAG);
        recordThread.start();
    }

    /** Stops the recording; the callback then gets the finished file. */
    public synchronized void stop() {
        // Only clears the flag. The thread finishes its current read, completes the file and calls
        // back later, so the file is not finished when this returns.
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    private void record(AudioRecord audioRecord, RecordConfig config, int bufferSize, File file) {
        boolean wav = config.getFormat() == RecordConfig.RecordFormat.WAV;
        byte[] buffer = new byte[bufferSize];
        long dataLength = 0;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The stream is closed before the header is rewritten below, so every byte is on disk
        // first.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (wav) {
                // Placeholder header, filled in once the data length is known.
                out.write(new byte[44]);
            }
            audioRecord.startRecording();
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // read returns negative error codes as well as byte counts. Only positive counts
                // are written and added to the data length.
                if (read > 0) {
                    out.write(buffer, 0, read);
                    dataLength += read;
                }
            }
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "recording failed", e);
            // Clearing the flag after a failure lets a later start run again.
            recording = false;
        } finally {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // It never started.
            }
            audioRecord.release();
        }
        try {
            if (wav) {
                // Runs after the stream has closed, so dataLength is final. If writing the header
                // fails, the failure is logged and the callback is skipped.
                writeWavHeader(file, dataLength, config.getSampleRate(), config.getChannels());
            }
        } catch (IOException e) {
            Log.e(TAG, "writing the wav header failed", e);
            return;
        }
        if (showLog) {
            Log.i(TAG, "recorded " + dataLength + " bytes to " + file.getPath());
        }
        final RecordFileCallback callback = recordFileCallback;
        if (callback != null) {
            mainHandler.post(() -> callback.onRecordFinished(file));
        }
    }

    private static void writeWavHeader(File file, long dataLength, int sampleRate, int channels) throws IOException {
        int bitsPerSample = 16;
        // Bytes per second. 16000 Hz mono 16-bit gives 32000.
        long byteRate = (long) sampleRate * channels * bitsPerSample / 8;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        // The RIFF chunk size counts everything after its first 8 bytes: the 36 remaining header
        // bytes plus the data.
        putInt(header, 4, dataLength + 36);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        // 16 is the fmt chunk size for plain PCM.
        putInt(header, 16, 16);
        header[20] = 1; // PCM
        header[22] = (byte) channels;
        putInt(header, 24, sampleRate);
        putInt(header, 28, byteRate);
        // Block align, the bytes per sample frame: 2 for mono, 4 for stereo.
        header[32] = (byte) (channels * bitsPerSample / 8);
        header[34] = (byte) bitsPerSample;
        putAscii(header, 36, "data");
        putInt(header, 40, dataLength);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(0);
            raf.write(header);
        }
    }

    private static void putAscii(byte[] target, int offset, String text) {
        // Each char is cast straight to a byte, which is exact only for ASCII text like these
        // tags.
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] target, int offset, long value) {
        for (int i = 0; i < 4; i++) {
            // Little-endian, lowest byte first, as WAV requires. For example, 32000 becomes 00 7D
            // 00 00.
            target[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
