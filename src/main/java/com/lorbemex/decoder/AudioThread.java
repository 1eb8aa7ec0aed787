/*
 * Plays a stream of encoded audio buffers on its own looper thread. The constructor starts the
 * thread, and run installs an AudioMessageHandler. startPlayback opens a streaming AudioTrack at
 * the format's sample rate. queueAudio then posts each buffer tagged with the format's encodeType,
 * so decoding and writing happen off the caller's thread. release stops the looper and frees the
 * track.
 */
package com.lorbemex.decoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorbemex.suv.model.ConnectionParams;

public class AudioThread extends Thread {
    /**
     * Set by startPlayback and cleared by release; queueAudio reads its encodeType.
     */
    public ConnectionParams format;
    private Looper looper;
    private Handler handler;
    AudioTrack track = null;

    public AudioThread() {
        super();
        // The thread starts at construction, so callers never call start themselves.
        start();
    }

    /**
     * Native decoders called by AudioMessageHandler on this thread, each returning a PCM buffer
     * for the track.
     */
    final native byte[] adpcmDecoder(byte[] indata);
    final native byte[] G711AlawDecoder(byte[] indata);

    public void release() {
        if (looper != null) {
            looper.quit();
        }

        if (track != null) {
            if (track.getState() != AudioTrack.STATE_UNINITIALIZED) {
                track.release();
                track = null;
            }
        }
        format = null;
    }

    public void startPlayback(ConnectionParams format) {
        this.format = format;
        // Output is always mono 16-bit PCM.
        int minSize = AudioTrack.getMinBufferSize(format.getSampleRate(), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, format.getSampleRate(), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize, AudioTrack.MODE_STREAM);
        track.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
        track.play();
    }

    public void queueAudio(byte[] stream) {
        // Buffers that arrive before startPlayback, or after release has cleared the track, are
        // dropped.
        if (track == null)
            return;

        Message msg = new Message();
        msg.obj = stream;
        // The encoding travels in arg1, where AudioMessageHandler picks the decoder.
        msg.arg1 = format.encodeType;
        handler.sendMessage(msg);
    }

    public void run() {
        // The looper must be prepared before the handler is created, because a Handler built this
        // way binds to the current thread's looper; loop then blocks until release calls quit.
        Looper.prepare();
        looper = Looper.myLooper();
        handler = new AudioMessageHandler(this);
        Looper.loop();
    }
}
