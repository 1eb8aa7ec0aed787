package com.lorbemex.suv.display;

/**
 * Watchdog that ticks once a second and raises the window's idleCount. It returns once the window
 * is not connected. After MAX_IDLE_COUNT ticks without video, or once the device state is -1 with
 * a connection present and no stream running, it stops the live stream, starts a fresh watcher and
 * zeroes the count.
 */
class ReconnectThread extends Thread {
    ReconnectThread(DisplayWindow win) {
        this.window = win;
    }

    final DisplayWindow window;

    @Override
    public void run() {
        try {
            do {
                this.window.idleCount += 1;
                if (!this.window.connected) {
                    this.window.idleCount = 0;
                    return;
                }
                if ((this.window.idleCount >= DisplayWindow.MAX_IDLE_COUNT) && (this.window.connection != null)) {
                    this.window.connection.stopLive();
                    this.window.startReconnect();
                    this.window.idleCount = 0;
                    return;
                }
                Thread.sleep(1000L);
            } while ((this.window.connectParams == null) || (this.window.connectParams.state != -1) || (this.window.connection == null) ||
                    (this.window.connectParams.streaming));
            this.window.connection.stopLive();
            this.window.startReconnect();
            this.window.idleCount = 0;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
