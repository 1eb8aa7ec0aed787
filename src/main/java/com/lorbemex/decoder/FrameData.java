package com.lorbemex.decoder;

/**
 * Carries the init arguments of a configuration message; flags holds the count passed to
 * VideoDecoder.init.
 */
class FrameData {
    final DecoderThread owner;
    int width;
    int height;
    int flags;
    byte[] data;

    FrameData(DecoderThread decoderThread) {
        owner = decoderThread;
    }
}
