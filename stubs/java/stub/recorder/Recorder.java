/*
 * Stand-in for the camera recorder and the P2P SDK that reaches it (library MelmeVio, whose
 * JNI shim stubs/native/MelmeVio.c hands on to here). A login is checked against the data file
 * (property stub.recorder.data, default stubs/data/recorder.txt: device id,user,password,channels);
 * a live session streams H.264 frames of a test picture through P2pClient.streamFormatBC.
 */
package stub.recorder;

import com.melmevio.p2pclient.P2pClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Recorder {
	private static final Map<Integer, Integer> logins = new HashMap<>(); // handle -> channel count
	private static final Map<Integer, LiveStream> lives = new HashMap<>();
	private static int next;

	public static int init() {
		return 0;
	}

	public static synchronized int login(String id, int port, String user, String password) throws IOException {
		for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.recorder.data", "stubs/data/recorder.txt")),
				StandardCharsets.UTF_8)) {
			String[] f = line.split(",");
			if (!line.startsWith("#") && f.length == 4 && f[0].equals(id) && f[1].equals(user) && f[2].equals(password)) {
				logins.put(++next, Integer.valueOf(f[3].trim()));
				return next;
			}
		}
		return -1;
	}

	/** Channels count from 1. */
	public static synchronized int startLive(P2pClient client, int handle, int channel, int stream) {
		Integer channels = logins.get(handle);
		if (channels == null || channel < 1 || channel > channels) {
			return -1;
		}
		LiveStream live = new LiveStream(client, ++next, channel);
		lives.put(next, live);
		live.start();
		return next;
	}

	public static synchronized int stopLive(int session) {
		LiveStream live = lives.remove(session);
		if (live == null) {
			return -1;
		}
		live.interrupt();
		return 0;
	}

	/** The recorder here keeps no recordings, so there is no playback to stop. */
	public static int stopPlayback(int handle) {
		return -1;
	}
}
