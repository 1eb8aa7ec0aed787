/*
 * Runs on AudioThread's looper and turns each queued buffer into PCM, then writes it to the
 * owner's AudioTrack. The message's arg1 carries the encoding: 100 goes through the ADPCM decoder,
 * 201 through the A-law decoder, and 101 is written unchanged.
 */
package com.lorbemex.decoder;

import android.os.Handler;
import android.os.Message;

class AudioMessageHandler extends Handler {
    final AudioThread owner;

    AudioMessageHandler(AudioThread audioThread) {
        owner = audioThread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        byte[] readyStream = null;
        // Any other code leaves readyStream null, so that buffer is dropped.
        switch (msg.arg1) {
            case 100:
                readyStream = owner.adpcmDecoder((byte[]) msg.obj);
                break;
            case 201:
                readyStream = owner.G711AlawDecoder((byte[]) msg.obj);
                break;
            case 101:
                readyStream = (byte[]) msg.obj;
                break;
        }

        // The track may already be null after release, and a null decoder result is skipped too.
        if (owner.track != null && readyStream != null) {
            owner.track.write(readyStream, 0, readyStream.length);
        }
    }
}
