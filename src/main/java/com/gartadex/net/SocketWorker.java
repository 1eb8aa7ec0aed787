package com.gartadex.net;

import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * One thread per connection attempt. It connects, then reads until closed and passes each chunk to
 * the listener.
 */
class SocketWorker extends Thread {
	final TcpClient client;

	SocketWorker(TcpClient client) {
		super();
		this.client = client;
	}

	@Override
	public void run() {
		try {
			client.socket = new Socket();
			InetAddress serverAddress = InetAddress.getByName(client.host);
			InetSocketAddress addr = new InetSocketAddress(serverAddress,
					client.port);
			// A timeout of 0 makes reads block with no limit. The connect itself waits at most 10
			// seconds.
			client.socket.setSoTimeout(0);
			// Disables Nagle's algorithm so small writes go out at once.
			client.socket.setTcpNoDelay(true);
			client.socket.connect(addr, 10 * 1000);
		} catch (UnknownHostException e) {
			client.closeSocket(SocketError.UNKNOWN_HOST);
		} catch (SocketTimeoutException e) {
			client.closeSocket(SocketError.CONNECT_TIMEOUT);
		} catch (ConnectException e) {
			client.closeSocket(SocketError.CONNECT_REFUSED);
		} catch (SocketException e) {
			client.closeSocket(SocketError.UNKNOWN_HOST);
		} catch (IOException e) {
			client.closeSocket(SocketError.UNKOWN_ERR);
			e.printStackTrace();
		}
		// Every failure path above calls closeSocket, which nulls socket, so only a successful
		// connect reaches this point.
		if (client.socket != null) {
			client.connected = true;
			client.listener.onConnected();
			byte[] buffer = new byte[1024];
			while (client.connected) {
				try {
					int size = client.socket.getInputStream().read(buffer, 0,
							buffer.length);
					if (size < 0) {
						Log.e("TCPSockTask", "read failed size:" + size);
						break;
					}
					// Copied to an exact-size array so the listener can keep it while buffer is
					// reused.
					byte[] data = new byte[size];
					for (int i = 0; i < data.length; i++) {
						data[i] = buffer[i];
					}
					client.listener.onData(data, size);
					if (data[0] < 0x20) {
						Log.e("er", "" + size + ":" + data[0]);
					}
				} catch (SocketTimeoutException e) {
					Log.e("TCPSockTask", "SocketTimeoutException");
					client.onReadTimeout();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("TCPSockTask", e.getMessage());
					break;
				}
			}
			// Both end of stream and an I/O error lead here. If the socket is already gone,
			// nothing more is reported.
			client.closeSocket(SocketError.SOCK_RESET);
		}
	}
}
