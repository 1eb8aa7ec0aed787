package com.lorbemex.decoder;

import android.media.AudioRecord;

public class AudioRecordThread extends Thread {
    private AudioRecord recorder = null;
    private boolean stopped = false;

    public void stopRecording() {
        if (recorder != null) {
            if (recorder.getState() != AudioRecord.STATE_UNINITIALIZED) {
                recorder.release();
                recorder = null;
                // The run loop ends only once this flag is set, which happens only when an
                // initialized recorder is released.
                stopped = true;
            }
        }
    }

    public void run() {
        // Each read fills at most 640 bytes; a result of zero or less is ignored and the loop
        // reads again.
        byte[] buffer = new byte[640];

        while (!stopped) {
            int bufferReadResult = recorder.read(buffer, 0, buffer.length);
            if (bufferReadResult > 0) {
            }
        }
    }
}
