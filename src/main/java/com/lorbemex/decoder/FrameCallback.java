/*
 * Receives each nonzero decode result with the timestamp of its packet.
 */
package com.lorbemex.decoder;

public interface FrameCallback {
    public int onDecoded(int result, long timestamp);
}
