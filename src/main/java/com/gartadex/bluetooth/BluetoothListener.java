/*
 * Callback fired when the manager resets its state or finds no adapter.
 */
package com.gartadex.bluetooth;

public interface BluetoothListener {
  void onReset();
}
