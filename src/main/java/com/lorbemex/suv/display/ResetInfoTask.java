package com.lorbemex.suv.display;

/**
 * Runnable that clears the window overlay's center text by setting it to null.
 */
class ResetInfoTask implements Runnable {
    ResetInfoTask(DisplayWindow win) {
        this.window = win;
    }

    final DisplayWindow window;

    @Override
    public void run() {
        this.window.overlay.setCenterText(null);
    }
}
