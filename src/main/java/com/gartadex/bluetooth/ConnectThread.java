/*
 * Background thread that opens the socket and reports the connection. It then reads into a reused
 * 1 KB buffer and forwards each chunk to the listener until running is cleared or a read throws.
 */
package com.gartadex.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.gartadex.net.SocketError;

import java.io.IOException;
import java.lang.reflect.Method;

class ConnectThread extends Thread {
  final BluetoothSockTask task;

  ConnectThread(BluetoothSockTask bluetoothSockTask) {
    super();
    task = bluetoothSockTask;
  }

  @Override
  public void run() {
    task.running = false;

    try {

      // open an RFCOMM socket on channel 1 through the hidden API
      Method m = task.device.getClass().getMethod(
          "createRfcommSocket",
          new Class[] { int.class });
      task.socket = (BluetoothSocket) m.invoke(task.device, 1);

      task.socket.connect();

    } catch (IOException e) {
      task.closeWithError(SocketError.UNKOWN_ERR);
    } catch (SecurityException e) {
      task.closeWithError(SocketError.SECURITY_ERR);
    } catch (Exception e) {
      task.closeWithError(SocketError.UNKOWN_ERR);
      e.printStackTrace();
    }

    // Every failure above went through closeWithError, which leaves socket null, so only a
    // successful connect continues past here.
    if (task.socket == null)
      return;
    task.running = true;
    task.connected = true;
    task.listener.onConnected();

    byte[] responseBuffer = new byte[1024];
    int size;
    while (task.running) {
      try {
        size = task.socket.getInputStream().read(responseBuffer);

        if (size <= 0) {
          Log.e("BluetoothSockTask", " read error size:" + size);
          continue;
        }

        task.listener.onData(responseBuffer, size);
      } catch (Exception e) {
        e.printStackTrace();
        // Closing the socket from abort makes the blocked read throw, which ends the loop; the
        // final closeWithError then finds socket already null.
        break;
      }
    }

    task.closeWithError(SocketError.UNKOWN_ERR);
  }
}
