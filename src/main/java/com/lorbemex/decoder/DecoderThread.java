/*
 * Owns a VideoDecoder and feeds it on a private looper thread, so decoding runs off the caller's
 * thread. Callers start the thread, call configure with the codec setup data, then pass packets to
 * enqueueFrame. DecoderHandler carries out each step in order and reports decoded frames to the
 * FrameCallback. The pending counter and the dropping flag limit the backlog: past 30 queued
 * messages, non-key frames are discarded until the next key frame. shutdown quits the looper,
 * after which run closes the decoder.
 */
package com.lorbemex.decoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorbemex.suv.model.PacketBuffer;

import java.util.concurrent.atomic.AtomicInteger;

public class DecoderThread extends Thread {
    /**
     * Message codes shared with DecoderHandler, which switches on msg.what.
     */
    static final int MSG_CONFIG = 0;
    static final int MSG_FRAME = 1;
    static final int MSG_SNAPSHOT = 2;
    static final int MSG_SNAPSHOT_DEV = 3;

    private Looper looper;
    private Handler handler;
    /**
     * Once set, every non-key frame is dropped, even after the queue drains, until a key frame
     * clears it, so decoding resumes from a key frame.
     */
    boolean dropping;
    /**
     * Incremented here on the caller's thread and decremented by DecoderHandler when a frame or
     * snapshot message is handled.
     */
    final AtomicInteger pending;

    VideoDecoder decoder;
    FrameCallback callback;
    public int lastResult = 0;
    Context context;

    public DecoderThread(FrameCallback callback, Context context) {
        super();
        dropping = false;
        pending = new AtomicInteger(0);
        this.callback = callback;
        this.context = context;
        this.decoder = null;
    }

    public void shutdown() {
        // With handler cleared, later enqueueFrame calls send nothing, and configure builds the
        // decoder directly.
        handler = null;
        callback = null;

        if (looper != null) {
            looper.quit();
            looper = null;
        }
    }

    public void enqueueFrame(PacketBuffer buffer) {
        // Example: with 31 frames queued, a P-frame is dropped and dropping turns on. Later
        // P-frames are dropped even once pending falls, and the next key frame is queued and turns
        // dropping off.
        if ((pending.get() > 30 || dropping) && !buffer.isKeyFrame()) {
            dropping = true;
            return;
        }

        dropping = false;

        Message msg = new Message();
        msg.what = MSG_FRAME;
        msg.obj = buffer;

        if (handler != null) {
            handler.sendMessage(msg);
            // Counted only when a handler exists to take the message, so a frame discarded for
            // lack of one is never counted.
            pending.incrementAndGet();
        }
    }


    public void requestSnapshot(String filename) {
        Message msg = new Message();
        msg.what = MSG_SNAPSHOT_DEV;
        msg.obj = filename;
        handler.sendMessage(msg);
        pending.incrementAndGet();
    }

    /**
     * Before run has created the handler, this configures the decoder at once on the calling
     * thread. Afterwards it queues the setup behind any frames already sent.
     */
    public void configure(byte[] buffer, int width, int height, int count) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = MSG_CONFIG;
            FrameData data = new FrameData(this);
            data.count = count;
            data.width = width;
            data.height = height;
            data.data = buffer;
            msg.obj = data;
            handler.sendMessage(msg);
        } else {
            // Without a running loop the decoder is built directly on the calling thread, after
            // the previous one is closed, as DecoderHandler does.
            if (decoder != null) {
                decoder.close();
            }
            decoder = new VideoDecoder();
            decoder.init(buffer, width, height, count);
        }
    }

    public void run() {
        Looper.prepare();
        looper = Looper.myLooper();
        handler = new DecoderHandler(this);
        Looper.loop();
        // Runs after loop returns from shutdown's quit, so the native decoder is closed on the
        // same thread that used it.
        if (decoder != null) {
            decoder.close();
            decoder = null;
        }
    }
}
