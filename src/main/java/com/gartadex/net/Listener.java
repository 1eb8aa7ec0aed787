package com.gartadex.net;

/**
 * Listener for TcpClient
 *
 */
public interface Listener {
	/**
	 * onConnected and onData run on the socket worker thread. Their return values are ignored.
	 */
	int onConnected();  // socket connection established
	int onData(byte[] data, int len); // data received
	int onClosed(SocketError err);  // connection closed
}
