/*
 * Holds the device, socket and listener for one RFCOMM connection attempt, and ConnectThread reads
 * and writes these fields directly. prepare must run before connect: it records the device and,
 * for an unbonded device with a PIN, sets that PIN through reflection. closeWithError is the
 * single teardown path and notifies the listener only when a socket was open, so repeated closes
 * do nothing more.
 */
package com.gartadex.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.gartadex.net.Listener;
import com.gartadex.net.SocketError;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothSockTask {
  private static final UUID SPP_UUID = UUID
      .fromString("00001101-0000-1000-8000-00805F9B34FB");

  BluetoothDevice device;
  BluetoothSocket socket;
  Listener listener;
  /**
   * abort clears this on the caller's thread while the read loop polls it on its own thread, hence
   * volatile.
   */
  volatile boolean running;
  boolean connected = false;

  private String pin = null;

  public BluetoothSockTask(String pinCode) {
    pin = pinCode;
  }

  void closeWithError(SocketError error) {
    running = false;
    connected = false;
    // Guarded on socket so the listener fires once per opened socket; a second close finds socket
    // null and skips the callback.
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      socket = null;
      listener.onClosed(error);
    }
  }

  protected void connect(Listener listener) {
    closeWithError(SocketError.SOCK_RESET);
    this.listener = listener;
    new ConnectThread(this).start();
  }

  protected boolean isConnected() {
    return connected;
  }
  
  protected boolean prepare(BluetoothDevice btDevice) {
    if (running)
      return false;

    device = btDevice;
    socket = null;
    running = false;
    
    // setPin
    if (pin != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
      try {
        byte[] pinBytes = pin.getBytes("UTF-8");
        Method m = device.getClass().getMethod("setPin", byte[].class);
        Boolean ret = (Boolean) m.invoke(device, new Object[] { pinBytes });
        if (ret)
          Log.e("BluetoothSockTask", "pin code set:" + pin);
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    return true;
  }

  public void abort() {
    closeWithError(SocketError.UNKOWN_ERR);
  }

}
