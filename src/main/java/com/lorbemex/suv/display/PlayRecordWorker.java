package com.lorbemex.suv.display;

/**
 * RecordWorker with nothing added; it uses stop and pushBytes as inherited.
 */
class PlayRecordWorker extends RecordWorker {
}
