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
	// This worker's own socket. After a reconnect, client.socket holds the newer worker's socket.
	final Socket socket = new Socket();

	SocketWorker(TcpClient client) {
		super();
		this.client = client;
	}

	private void closeSocket(SocketError err) {
		// Only this worker's socket is closed and reported, never the one of a newer connection.
		if (client.socket == socket)
			client.closeSocket(err);
	}

	@Override
	public void run() {
		try {
			client.socket = socket;
			InetAddress serverAddress = InetAddress.getByName(client.host);
			InetSocketAddress addr = new InetSocketAddress(serverAddress,
					client.port);
			// A timeout of 0 makes reads block with no limit. The connect itself waits at most 10
			// seconds.
			socket.setSoTimeout(0);
			// Disables Nagle's algorithm so small writes go out at once.
			socket.setTcpNoDelay(true);
			socket.connect(addr, 10 * 1000);
		} catch (UnknownHostException e) {
			closeSocket(SocketError.UNKNOWN_HOST);
		} catch (SocketTimeoutException e) {
			closeSocket(SocketError.CONNECT_TIMEOUT);
		} catch (ConnectException e) {
			closeSocket(SocketError.CONNECT_REFUSED);
		} catch (SocketException e) {
			closeSocket(SocketError.UNKNOWN_HOST);
		} catch (IOException e) {
			closeSocket(SocketError.UNKOWN_ERR);
			e.printStackTrace();
		}
		// Every failure path above calls closeSocket, which nulls socket, and a reconnect replaces
		// it, so only a successful connect that is still current reaches this point.
		if (client.socket == socket) {
			client.connected = true;
			client.listener.onConnected();
			byte[] buffer = new byte[1024];
			while (client.connected) {
				try {
					int size = socket.getInputStream().read(buffer, 0,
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
			// Both end of stream and an I/O error lead here. If the socket is already gone or
			// replaced by a reconnect, nothing more is reported.
			closeSocket(SocketError.SOCK_RESET);
		}
	}
}
