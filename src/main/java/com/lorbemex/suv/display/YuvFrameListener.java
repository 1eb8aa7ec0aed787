package com.lorbemex.suv.display;

import android.util.Log;

import com.lorbemex.decoder.FrameCallback;
import com.lorbemex.render.NativeGLRenderer;

/**
 * Decoder callback that wraps each decoded frame in a native YUV render frame and appends its
 * handle to the window's frameQueue under its lock, always returning 0. Once the queue holds more
 * than 30 handles, the oldest is freed and removed first, so the queue stays at 31 at most.
 */
class YuvFrameListener implements FrameCallback {
    YuvFrameListener(DisplayWindow win) {
        this.window = win;
    }

    final DisplayWindow window;

    @Override
    public int onDecoded(int frame, long pts) {
        int buff = NativeGLRenderer.CreateYUVRenderFrame(frame);
        synchronized (this.window.frameQueue) {
            if (this.window.frameQueue.size() > 30) {
                NativeGLRenderer.FreeYUVRenderFrame(((Integer) this.window.frameQueue.get(0)).intValue());
                Log.e("DisplayWindow", this.window.channel + " mFrameQueue overflow " + this.window.frameQueue.size());
                this.window.frameQueue.remove(0);
            }
            this.window.frameQueue.add(Integer.valueOf(buff));
        }
        return 0;
    }
}
