/*
 * Drives one device channel through the P2P client. loginAsync starts a LoginThread, which logs in
 * when the device has no id and then calls dispatch with the action given to the constructor.
 * dispatch runs that request on the worker thread and posts the result to MessageHandler, which
 * passes it to the listener. Live sessions are kept in four static parallel vectors shared by
 * every manager. Playback uses one static handle and listener, so all instances share it.
 */
package com.lorbemex.suv.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melmevio.p2pclient.ColorConfig;
import com.melmevio.p2pclient.DeviceBasicInfo;
import com.melmevio.p2pclient.DeviceExConfig;
import com.melmevio.p2pclient.ManagerListener;
import com.melmevio.p2pclient.NetworkConfig;
import com.melmevio.p2pclient.P2pClient;
import com.lorbemex.suv.model.DeviceInfo;

import java.util.Vector;

public class DeviceManager {

	/**
	 * Request code that dispatch runs after login: 1, 2, 3, 5, 9, 11 or 13.
	 */
	int action;
	int channel = -1;
	ManagerListener listener;
	P2pClient client;
	DeviceInfo device;
	String logTag = "DeviceManager";
	/**
	 * Stays -1 until a login succeeds; on success it is copied into device.deviceId.
	 */
	int loginHandle = -1;
	/**
	 * -1 means no playback session. StartPlaybackThread sets it, and StopPlaybackThread and
	 * resetDevice set it back to -1.
	 */
	public static int playbackHandle = -1;
	public static ManagerListener playbackListener = null;

	/**
	 * The record-time query and the playback threads read these five fields, so set them before
	 * dispatching action 11 or 13.
	 */
	public int startYear;
	public int startMonth;
	public int startDay;
	public int startHour;
	public int startMinute;
	private boolean playbackActive = false;
	private boolean openingStream = false;
	/**
	 * startLiveStream opens nothing unless this is true.
	 */
	public boolean streamEnabled = false;
	/**
	 * LoginThread sets this to true while it waits. dispatch or a failed login clears it, and
	 * stopLive returns at once while it is true.
	 */
	public boolean busy = false;
	/**
	 * The Handler binds to the Looper of the thread that builds the manager, so that thread must
	 * have a Looper, and listener callbacks run on it.
	 */
	Handler handler = new MessageHandler(this);

	public DeviceManager(DeviceInfo device, int channel, int action,
			ManagerListener listener) {
		this.device = device;
		this.channel = channel;
		this.action = action;
		this.listener = listener;
		client = new P2pClient();
	}

	/**
	 * Entry i of all four vectors describes one session. putSession is the only method that
	 * appends, and it adds to all four together, which keeps the indexes aligned.
	 */
	public static Vector<Integer> channels = new Vector<Integer>();
	public static Vector<Integer> sessionIds = new Vector<Integer>();
	public static Vector<DeviceInfo> devices = new Vector<DeviceInfo>();
	public static Vector<ManagerListener> listeners = new Vector<ManagerListener>();

	/**
	 * Returns the session of the first entry whose device equals valDev and whose channel is
	 * valCh, or -1. Entries cleared by resetDevice also give -1.
	 */
	public static synchronized int findSessionId(DeviceInfo valDev, int valCh) {
		for (int i = 0; i < sessionIds.size(); i++) {
			if (devices.get(i).equals(valDev) && channels.get(i) == valCh) {
				return sessionIds.get(i);
			}
		}
		return -1;
	}

	/**
	 * Marks every channel of the device as closed but keeps the entries, so a later putSession for
	 * the same pair reuses the slot.
	 */
	public static synchronized void resetDevice(DeviceInfo valDev) {
		playbackHandle = -1;
		for (int i = 0; i < sessionIds.size(); i++) {
			if (devices.get(i).equals(valDev)) {
				sessionIds.set(i, -1);
				listeners.set(i, null);
			}
		}
	}

	/**
	 * A session of -1 with a null listener records a closed stream without removing the entry.
	 */
	public static synchronized void putSession(DeviceInfo valDev, int valCh, int valSession,
			ManagerListener listener) {
		boolean found = false;
		for (int i = 0; i < sessionIds.size(); i++) {
			if (devices.get(i).equals(valDev) && channels.get(i) == valCh) {
				sessionIds.set(i, valSession);
				listeners.set(i, listener);
				found = true;
				break;
			}
		}
		if (!found) {
			devices.add(valDev);
			channels.add(valCh);
			sessionIds.add(valSession);
			listeners.add(listener);
		}

	}

	/**
	 * Returns the listener of the first entry holding sId.
	 */
	public static synchronized ManagerListener getListener(int sId) {
		for (int i = 0; i < sessionIds.size(); i++) {
			if (sessionIds.get(i) == sId) {
				return listeners.get(i);
			}
		}
		return null;
	}

	// Opens the live stream of this channel and registers its session; always yields null.
	private Object startLiveStream() {
		if (openingStream) {
			Log.i(logTag, "");
		} else if (device.deviceId == -1) {
			Log.i(logTag, "");
			listener.onLoseConnect();
		} else if (streamEnabled) {
			// The flag stays set around the blocking native start call.
			openingStream = true;
			int liveHandle = client.Network_ClientStartLive(device.deviceId, channel, 1);
			openingStream = false;
			if (liveHandle != -1) {
				// Registering the handle lets findSessionId and getListener find this stream.
				putSession(device, channel, liveHandle, listener);
				Log.d(logTag, "open stream succeed " + device.deviceId + " "
						+ channel + "  " + liveHandle);
			} else {
				Log.d(logTag, "open stream failed    " + device.deviceId + " "
						+ channel + "  ");
			}
		}
		return null;
	}

	public void loginAsync() {

		new LoginThread(this).start();

	}

	/**
	 * Runs on the worker thread. Each what code matches a case in MessageHandler; any message left
	 * with what 0 is ignored there.
	 */
	public void dispatch(int action) {
		busy = false;
		Message msg = Message.obtain(handler);
		switch (action) {
		case 1: // start live
			Log.e(logTag,
					"open new channel stream  " + device.deviceId + "  "
							+ channel);
			// startLiveStream yields null, so action 1 returns here and posts no message.
			msg.obj = startLiveStream();
			if (msg.obj != null) {
				msg.what = 1;
			} else {
				return;
			}
			break;
		case 3: // device info; arg1 is 6 on success, 7 on error
			msg.what = 3;
			msg.obj = getDeviceInfo();
			if (msg.obj != null) {
				msg.arg1 = 6;
			} else {
				msg.arg1 = 7;
			}
			break;
		case 5: // network config
			msg.what = 5;
			msg.obj = getNetworkConfig();
			break;
		case 2: // color config
			msg.what = 2;
			msg.obj = getColorConfig();
			break;
		case 13: // start playback
			// Playback reports from its own thread with what 12. The message sent below keeps what
			// 0.
			startPlayback();
			break;
		case 11: // record time
			msg.what = 11;
			msg.obj = getRecordTime();
			break;
		case 9: // extended device config
			msg.what = 9;
			msg.obj = getDeviceExConfig();
			break;
		default:
			break;
		}
		msg.sendToTarget();
	}

	/**
	 * Channel count is the analog maximum plus the digital maximum, for example 4 + 8 = 12.
	 */
	public DeviceBasicInfo getDeviceInfo() {
		DeviceBasicInfo info = client.Network_ClientGetDeviceConfig(device.deviceId);
		if (info != null) {
			device.mac = info.mac.replace("", "");
			device.channelCount = info.video_analog_cnt_max
					+ info.video_digital_cnt_max;
			device.mergeAbility = info.merge_ability;
			return info;
		}
		return null;
	}

	public void stopLiveAsync() {
		new StopLiveThread(this).start();
	}

	/**
	 * Works synchronously. If no session exists, it starts a login, and that login re-runs the
	 * manager's action. If the native stop fails, it records the stream as closed and logs in
	 * again.
	 */
	public void stopLive() {
		if (busy) {
			return;
		}
		int sessionId = findSessionId(device, channel);
		if (sessionId == -1) {
			// stream not opened, initialize login process
			loginAsync();
			return;
		} else {
			int ret = P2pClient.Network_ClientStopLive(sessionId);
			if (ret == -1) {
				// mark the stream as closed
				putSession(device, channel, -1, null);
				// log in again
				loginAsync();
				return;
			}
			System.out.println("" + sessionId + "  " + channel);
		}
	}

	public NetworkConfig getNetworkConfig() {
		return client.Network_ClientGetNetworkConfig(device.deviceId);
	}

	public ColorConfig getColorConfig() {
		return client.Network_ClientGetChannelColorConfig(device.deviceId,
				channel);
	}

	public DeviceExConfig getDeviceExConfig() {
		return client.Network_ClientGetDeviceExConfig(device.deviceId);
	}

	public byte[] getRecordTime() {
		// stopPlayback runs on another thread, so the query below may run before the stop has
		// finished.
		if (playbackHandle != -1)
			stopPlayback();
		return client.Network_ClientGetDayRecTime(device.deviceId, channel,
				startYear, startMonth, startDay);
	}

	public void startPlayback() {
		playbackActive = true;
		Log.d(logTag, "" + startHour + " " + startMinute + "  "
				+ playbackHandle);
		new StartPlaybackThread(this).start();
	}

	public void stopPlayback() {
		playbackActive = false;
		new StopPlaybackThread(this).start();
	}
}
