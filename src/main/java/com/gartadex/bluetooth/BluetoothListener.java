package com.gartadex.bluetooth;

public abstract interface BluetoothListener {
  public abstract void onReset();
}
