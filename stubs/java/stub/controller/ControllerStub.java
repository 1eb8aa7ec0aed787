/*
 * A stand-in for the home controller (主机) and its relay: a TCP server that speaks the frame
 * protocol written down in com.lorbemex.efamily.frame.Frame's javadoc, with its own encode,
 * decode and CRC-16/CCITT-FALSE. Direct and relay connections are the same here.
 *   'h' handshake        -> 'h' list reply: status 0 and each room of the data file, its values
 *                           raised by the count of list replies so far (mod 10), so a refresh shows
 *   'm' command          -> 'm' result: 0, or 122 when the data file marks the fenji busy
 *   's' timed request    -> 'm' result 0
 * Each request it decodes is logged to stdout on one line. Each reply is one write of one frame,
 * as the app reads one frame per read. The data file is read again for each request.
 * Usage: ControllerStub port [dataFile]   (default stubs/data/controller.txt; port 0 = any)
 */
package stub.controller;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ControllerStub
{
	final int port;
	final File dataFile;
	ServerSocket server;
	final List<Socket> clients = new ArrayList<>();
	int answers;

	public ControllerStub(int port, File dataFile)
	{
		this.port = port;
		this.dataFile = dataFile;
	}

	public int start() throws IOException
	{
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					synchronized (clients) {
						clients.add(s);
					}
					daemon(() -> serve(s));
				}
			} catch (IOException e) {
				// closed
			}
		});
		return server.getLocalPort();
	}

	public void close()
	{
		try {
			server.close();
		} catch (IOException e) {
		}
		synchronized (clients) {
			for (Socket s : clients)
				try {
					s.close();
				} catch (IOException e) {
				}
			clients.clear();
		}
	}

	static void daemon(Runnable r)
	{
		Thread t = new Thread(r, "controller-stub");
		t.setDaemon(true);
		t.start();
	}

	void serve(Socket s)
	{
		try (s) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				byte[] f = new byte[4];
				in.readFully(f);
				int len = (f[2] & 0xff) << 8 | (f[3] & 0xff);
				if (f[0] != 0x7e || len < 8) {
					System.out.println("controller: bad frame start, closing");
					return;
				}
				f = ByteBuffer.allocate(len).put(f).array();
				in.readFully(f, 4, len - 4);
				if (crc(f, len - 2) != (short) ((f[len - 2] & 0xff) << 8 | (f[len - 1] & 0xff))) {
					System.out.println("controller: crc mismatch, frame dropped");
					continue;
				}
				ByteBuffer p = ByteBuffer.wrap(f, 4, len - 8);
				List<String[]> rooms = rooms();
				ByteBuffer r = ByteBuffer.allocate(4 + 24 * rooms.size());
				char type = 'm';
				if (f[1] == 'h') {
					System.out.println("controller: handshake token=" + uint(p) + " host=" + uint(p) + " fenji=" + uint(p));
					type = 'h';
					r.putInt(0);
					int k;
					synchronized (this) {
						k = answers++ % 10;
					}
					for (String[] room : rooms) {
						r.putInt(Integer.parseInt(room[0]));
						for (int i = 2; i < 7; i++)
							r.putInt(Integer.parseInt(room[i]) + k);
					}
				} else if (f[1] == 'm') {
					r.putInt(busy(rooms, command("command", p)) ? 122 : 0);
				} else if (f[1] == 's') {
					System.out.println("controller: timed request timestamp=" + uint(p) + " session=" + uint(p));
					while (p.hasRemaining())
						command("  item type=" + p.getInt(), p);
					r.putInt(0);
				} else {
					System.out.println("controller: unknown frame type " + (char) f[1]);
					continue;
				}
				out.write(frame(type, r.flip()));
				out.flush();
			}
		} catch (IOException e) {
			// client gone
		}
	}

	/** Reads one command payload, logs it, returns its fenji. */
	static long command(String kind, ByteBuffer p)
	{
		long token = uint(p), host = uint(p), fenji = uint(p);
		char ctype = p.getChar();
		short cport = p.getShort(), cparam = p.getShort();
		byte[] cmd = new byte[p.getShort() & 0xffff];
		p.get(cmd);
		StringBuilder hex = new StringBuilder();
		for (byte b : cmd)
			hex.append(String.format("%02x", b));
		System.out.println("controller: " + kind + " host=" + host + " fenji=" + fenji + " token=" + token
				+ " ctype=" + ctype + " cport=" + cport + " cparam=" + cparam + " cmd=" + hex);
		return fenji;
	}

	static long uint(ByteBuffer p)
	{
		return p.getInt() & 0xffffffffL;
	}

	static boolean busy(List<String[]> rooms, long fenji)
	{
		for (String[] room : rooms)
			if (Long.parseLong(room[0]) == fenji)
				return room.length > 7 && room[7].equals("busy");
		return false;
	}

	/** Rooms of the data file: fenji name temperature illuminance air noise humidity [busy]. */
	List<String[]> rooms() throws IOException
	{
		List<String[]> rooms = new ArrayList<>();
		for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8))
			if (!line.isBlank() && !line.startsWith("#"))
				rooms.add(line.trim().split("\\s+"));
		return rooms;
	}

	static byte[] frame(char type, ByteBuffer payload)
	{
		int n = payload.remaining() + 8;
		ByteBuffer b = ByteBuffer.allocate(n);
		b.put((byte) 0x7e).put((byte) type).putShort((short) n).put(payload).put((byte) 0).put((byte) 0x10);
		return b.putShort(crc(b.array(), n - 2)).array();
	}

	/** CRC-16/CCITT-FALSE: poly 0x1021, init 0xffff, no reflection, no final xor. */
	static short crc(byte[] buf, int len)
	{
		int crc = 0xffff;
		for (int i = 0; i < len; i++) {
			crc ^= (buf[i] & 0xff) << 8;
			for (int j = 0; j < 8; j++)
				crc = (crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
		}
		return (short) crc;
	}

	public static void main(String[] args) throws Exception
	{
		File data = new File(args.length > 1 ? args[1] : "stubs/data/controller.txt");
		int port = new ControllerStub(Integer.parseInt(args[0]), data).start();
		System.out.println("controller stand-in listening on 127.0.0.1:" + port);
		Thread.sleep(Long.MAX_VALUE);
	}
}
