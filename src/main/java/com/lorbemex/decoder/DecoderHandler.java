/*
 * Carries out DecoderThread's queued work on its looper thread, in the order the messages were
 * sent. A configuration message closes any current VideoDecoder and builds a new one from the
 * FrameData init arguments. A frame message decodes one packet and reports a nonzero result, with
 * the packet's timestamp, to the callback. The two snapshot messages save the decoder's current
 * image through ScreenshotSaver in mode 0 or 1. Frame and device-snapshot messages also decrement
 * the owner's pending count, which enqueueFrame uses to decide when to drop frames.
 */
package com.lorbemex.decoder;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorbemex.suv.display.ScreenshotSaver;
import com.lorbemex.suv.model.PacketBuffer;

class DecoderHandler extends Handler {
    final DecoderThread owner;

    DecoderHandler(DecoderThread decoderThread) {
        owner = decoderThread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case DecoderThread.MSG_CONFIG:
                if (owner.decoder != null) {
                    owner.decoder.close();
                }

                owner.decoder = new VideoDecoder();
                FrameData data = (FrameData) msg.obj;
                owner.decoder.init(data.data, data.width, data.height, data.count);
                break;
            case DecoderThread.MSG_FRAME:
                PacketBuffer buffer = (PacketBuffer) msg.obj;
                // The count drops as soon as the frame leaves the queue, even when no decoder
                // exists yet and the packet is discarded.
                owner.pending.decrementAndGet();
                if (owner.decoder != null) {
                    owner.lastResult = owner.decoder.decodeFrame(buffer.getData());
                    // A zero result is not reported, so the callback only sees nonzero decode
                    // codes.
                    if (owner.lastResult != 0) {
                        if (null != owner.callback) {
                            owner.callback.onDecoded(owner.lastResult, buffer.getPts());
                        }
                    }
                }
                break;
            // Unlike MSG_SNAPSHOT_DEV, this message does not decrement pending.
            case DecoderThread.MSG_SNAPSHOT:
                String filename = (String) msg.obj;
                Log.e("snap ", "filename "+filename);

                ScreenshotSaver saver = new ScreenshotSaver(owner.context);
                saver.saveSnapshot(filename, owner.decoder,0);
                break;
            case DecoderThread.MSG_SNAPSHOT_DEV:
                owner.pending.decrementAndGet();
                String devFileName = (String) msg.obj;
                Log.e("snap_dev", "filename "+devFileName);
                // A null filename still counts against pending but saves nothing.
                if(devFileName != null){
                    ScreenshotSaver devSaver = new ScreenshotSaver(owner.context);
                    devSaver.saveSnapshot(devFileName, owner.decoder,1);
                }
                break;
        }
    }
}
