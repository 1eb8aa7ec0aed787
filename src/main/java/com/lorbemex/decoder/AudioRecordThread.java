package com.lorbemex.decoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecordThread extends Thread {
    private AudioRecord recorder = null;
    private volatile boolean stopped = false;

    public void stopRecording() {
        // The run loop ends at its next read and then releases the recorder itself, so the
        // recorder is never released while it is being read.
        stopped = true;
    }

    public void run() {
        // 8000 Hz mono 16-bit, the format that DisplayWindow plays.
        int minSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize);
        recorder.startRecording();
        // Each read fills at most 640 bytes; a result of zero or less is ignored and the loop
        // reads again.
        byte[] buffer = new byte[640];

        while (!stopped) {
            int bufferReadResult = recorder.read(buffer, 0, buffer.length);
            if (bufferReadResult > 0) {
            }
        }
        if (recorder.getState() != AudioRecord.STATE_UNINITIALIZED) {
            recorder.release();
        }
        recorder = null;
    }
}
