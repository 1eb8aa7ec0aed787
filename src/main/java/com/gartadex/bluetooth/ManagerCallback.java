/*
 * Turns socket events into handler messages: 3 on connect, 1 on close, and 2 carrying the received
 * bytes with their count in arg1.
 */
package com.gartadex.bluetooth;

import android.os.Message;
import android.util.Log;

import com.gartadex.net.Listener;
import com.gartadex.net.SocketError;

class ManagerCallback implements Listener {
  final BluetoothManager manager;

  ManagerCallback(BluetoothManager bluetoothManager) {
    manager = bluetoothManager;
  }

  @Override
  public int onConnected() {
    Log.d("BluetoothManager", "connected");
    manager.handler.obtainMessage(3).sendToTarget();
    return 0;
  }

  @Override
  public int onClosed(SocketError error) {
    Log.d("BluetoothManager", "closed");
    manager.handler.obtainMessage(1).sendToTarget();
    return 0;
  }

  @Override
  public int onData(byte data[], int size) {
    
    // Copies the bytes because the reading thread reuses its buffer for the next read before the
    // handler runs; for size 5 only data[0..4] are sent.
    byte datas[] = new byte[size];
    for (int i = 0; i < size; i++)
      datas[i] = data[i];

    Message msg = manager.handler.obtainMessage(2);
    msg.arg1 = size;
    msg.obj = datas;
    msg.sendToTarget();
    return 0;
  }
}
