package com.lorbemex.suv.display;

/**
 * One-shot thread started by onVideoParams. It clears the device's snapshot-pending flag and waits
 * 900 ms. If decoding then shows a nonzero lastResult, it asks the decoder for a snapshot under
 * the device's snapshot name; otherwise it sets the flag to pending.
 */
class StartPlaybackThread extends Thread {
    StartPlaybackThread(DisplayWindow win) {
        this.window = win;
    }

    final DisplayWindow window;

    @Override
    public void run() {
        this.window.connectParams.setSnapshotPending(false);
        try {
            Thread.sleep(900L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if ((this.window.decodeThread != null) && (this.window.decodeThread.lastResult != 0)) {
            this.window.decodeThread.requestSnapshot(this.window.connectParams.getSnapshotName());
        } else if (this.window.connectParams != null) {
            this.window.connectParams.setSnapshotPending(true);
        }
    }
}
