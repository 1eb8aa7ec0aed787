package com.gartadex.net;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * create client socket to connect server
 * 
 *
 */
public class TcpClient {
	protected int timeout = 10000;
	Socket socket;// client socket
	String host;// server address
	int port;// server port
	/**
	 * Volatile because the worker thread reads these fields while other threads change them.
	 */
	volatile Listener listener;// listener
	volatile boolean connected;// connection state

	/**
	 * Client constructor
	 * 
	 * @param host
	 *            server address
	 * @param port
	 *            server port
	 */
	public TcpClient(String host, int port) {
		this.host = host;
		this.port = port;
		socket = null;
		connected = false;
	}

	/**
	 * 断开连接
	 * 
	 **/
	void closeSocket(SocketError err) {
		// Cleared first so the read loop stops and send refuses data, even if closing fails.
		connected = false;
		if (socket == null)
			return;// socket not created or already closed
		Log.e("closeSocket", "reason:" + err);
		try {
			socket.shutdownInput();
			socket.close();
		} catch (Exception ex) {
		}
		// Close errors are ignored. The socket is always dropped, and onClosed fires once per open
		// socket.
		socket = null;
		if (listener != null) {
			listener.onClosed(err);
		}
	}

	protected void onReadTimeout() {
	}

	/**
	 * 创建一个TCP连接给指定的服务器，该过程有时是耗时的；一定先设置listener，再connect
	 * 
	 * @param listener
	 *            connection listener
	 */

	public void connect(Listener listener) {
		// When connected, only the listener is replaced. Otherwise a new worker connects in the
		// background, so connected is not yet true on return.
		if (!connected) {
			reconnect(listener);
		} else {
			this.listener = listener;
		}
	}

	/**
	 * 将字节数据写OutputStream发送到服务器
	 * 
	 * @param data
	 *            数据缓冲区
	 * @param len
	 *            要发送数据的长度
	 * @return 是否发送成功
	 * 
	 */
	public boolean send(byte[] data, int len) {
		// A zero length or a lost connection returns false without touching the socket. A write
		// failure closes the connection with UNKOWN_ERR.
		if (!(connected && len != 0))
			return false;// socket not connected, cannot send
		try {
			if (socket == null || socket.isOutputShutdown()
					|| !socket.isConnected()) {
				// socket is closed or in error state
				Log.e("send", "isOutputShutdown");
				return false;
			}
			OutputStream os = socket.getOutputStream();
			os.write(data, 0, len); // write data
			os.flush(); // flush data
			Log.e("send", "send data=" + len);
		} catch (IOException e) {
			e.printStackTrace();
			abort();
			return false;
		}
		return true;
	}

	public void reconnect(Listener listener) {
		// This reports SOCK_RESET to the previous listener before it is replaced. A null argument
		// keeps the previous listener.
		closeSocket(SocketError.SOCK_RESET);
		if (listener != null) {
			this.listener = listener;
		}
		new SocketWorker(this).start();
	}

	public boolean isConnected() {
		return connected && socket != null;
	}

	public void abort() {
		closeSocket(SocketError.UNKOWN_ERR);
	}
}
