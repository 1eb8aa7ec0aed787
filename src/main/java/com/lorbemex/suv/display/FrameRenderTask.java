/*
 * Timer task that, on each tick, takes the oldest decoded frame handle from the window's
 * frameQueue under its lock and gives it to the render view; an empty queue gives 0.
 */
package com.lorbemex.suv.display;

import java.util.TimerTask;

class FrameRenderTask extends TimerTask {
    FrameRenderTask(DisplayWindow win) {
        this.window = win;
    }

    final DisplayWindow window;

    @Override
    public void run() {
        int frame = 0;
        synchronized (this.window.frameQueue) {
            if (this.window.frameQueue.size() > 0) {
                frame = ((Integer) this.window.frameQueue.get(0)).intValue();
                this.window.frameQueue.remove(0);
            }
        }
        this.window.renderView.addFrame(frame);
    }
}
