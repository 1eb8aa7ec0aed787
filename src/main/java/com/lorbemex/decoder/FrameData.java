package com.lorbemex.decoder;

/**
 * Carries the init arguments of a configuration message.
 */
class FrameData {
    final DecoderThread owner;
    int width;
    int height;
    int count;
    byte[] data;

    FrameData(DecoderThread decoderThread) {
        owner = decoderThread;
    }
}
