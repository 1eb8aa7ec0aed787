/*
 * Coordinates one Bluetooth connection at a time: discover restarts an adapter scan, and connect
 * replaces any running BluetoothSockTask with a new one whose events ManagerCallback turns into
 * handler messages. The handler passed to connect is kept in a field that the callback reads, so
 * connect must run before any socket event can be delivered.
 */
package com.gartadex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

public class BluetoothManager {
  private BluetoothAdapter adapter;
  private BluetoothDevice device;
  private BluetoothSockTask sockTask;
  Handler handler;
  private BluetoothListener listener;
  private String pin;

  private void resetState() {
    if (adapter != null) {
      if (adapter.isDiscovering())
        adapter.cancelDiscovery();
      if (listener != null)
        listener.onReset();
      this.pin = null;
    }
  }

  public void disconnect() {
    device = null;
    resetState();
    stopSockTask();
  }

  public void connect(Handler handler, String pin) {
    this.handler = handler;
    // Without a device, it posts message 1 at once, the same code a closed socket reports, instead
    // of connecting.
    if (device == null) {
      this.handler.obtainMessage(1).sendToTarget();
    } else {
      stopSockTask();
      sockTask = new BluetoothSockTask(pin);
      sockTask.prepare(device);
      sockTask.connect(new ManagerCallback(this));
    }
  }

  public void discover(String pin) {
    if (adapter == null) {
      if (listener != null)
        listener.onReset();
      return;
    }
    device = null;
    this.pin = pin;
    if (adapter.isDiscovering())
      adapter.cancelDiscovery();
    adapter.startDiscovery();
  }

  public void stopSockTask() {
    if (sockTask != null) {
      sockTask.abort();
    }
    sockTask = null;
  }
}
