/*
 * Lazily built singleton that reads device facts once, at creation: external storage size, SIM
 * identifiers, the current network link and the screen size. Most readings go into static fields
 * and are shared across the process. networkAvailable and statusMessage hold the outcome of the
 * SIM and network checks. The network check also sets HttpNetService.useProxy from the preferred
 * APN.
 */
package com.lorbemex.efamily;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.gartadex.download.HttpNetService;

import java.io.File;

public class DeviceInfo {
	private static String TAG = "PhoneState";
	private static DeviceInfo instance;
	private Context context;
	private static String phoneNumber;
	private static String imei;
	private static String softwareVersion;
	private static String imsi;
	private static String simSerial;
	private long storageAvailableMb = 0;
	private static long storageTotalMb = 0;
	private static int screenHeight;
	private static int screenWidth;
	private static float screenDensity;
	/**
	 * Height plus width in pixels as read by readScreenMetrics; for example, 800 + 480 gives 1280.
	 */
	public static int screenSum;

	private DeviceInfo(Context context) {
		this.context = context;
		readStorageInfo();
		networkAvailable = true;
		statusMessage = null;
		// The check short-circuits. When the SIM is not ready, connectNetwork is never called and
		// statusMessage keeps the SIM error text.
		if (!readSimInfo() || !connectNetwork(true)) {
			networkAvailable = false;
		}
		if (!readScreenMetrics()) {
			networkAvailable = false;
		}

		Log.e(TAG, "num=" + phoneNumber + ",imei:" + imei + ",ismi:" + imsi
				+ ",serial:" + simSerial + ",softv:" + softwareVersion + ":");
		Log.e(TAG, "model:" + getModel() + ",brand:" + getBrand() + ":"
				+ storageAvailableMb + "/" + storageTotalMb);
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. Later calls ignore
	 * their context and return the instance built with the first one.
	 */
	public synchronized static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	/**
	 * The result has the form available,typeName:subtypeName:extraInfo, and null parts print as
	 * "null".
	 */
	static String describeNetwork(NetworkInfo ni) {
		return new StringBuilder().append(ni.isAvailable()).append(",")
				.append(ni.getTypeName()).append(":").append(ni.getSubtypeName())
				.append(":").append(ni.getExtraInfo()).toString();
	}

	public static String getModel() {
		return android.os.Build.MODEL;
	}

	public static String getBrand() {
		return android.os.Build.BRAND; // 系统定制商
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	boolean networkAvailable;
	String statusMessage;

	private static int counter = 0;



	public void readStorageInfo() {
		String status = Environment.getExternalStorageState();
		// Sizes are block count times block size in bytes, divided twice by 1024 into whole
		// megabytes; for example, 1,000,000 blocks of 4096 bytes give 3906 MB. When storage is not
		// mounted, both sizes keep their earlier values (zero at first).
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			storageTotalMb = totalBlocks * blockSize / 1024 / 1024;
			storageAvailableMb = availableBlocks * blockSize / 1024 / 1024;
		}
		return;
	}

	/**
	 * Tries the active connected network, then available Wi-Fi, then available mobile. It returns
	 * true on the first match, with statusMessage describing that network. When none fits, it
	 * returns false and statusMessage holds every network's state.
	 */
	public boolean connectNetwork(boolean activeLink) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] nis = cm.getAllNetworkInfo();
		String allStates = "";
		for (NetworkInfo ni : nis) {
			// Builds a |-separated description of every network, which is used for the log and as
			// the failure message.
			allStates += "|" + describeNetwork(ni);
		}
		Log.e(TAG, allStates);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			this.statusMessage = "当前活动连接," + describeNetwork(ni);
			// Only a mobile link goes through the APN check, so an active Wi-Fi link leaves
			// useProxy as it was.
			if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				applyApnProxy(ni);
			}
			return true;
		}
		NetworkInfo wifi = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null && wifi.isAvailable()) {
			statusMessage = "可用网络: " + describeNetwork(wifi);
			Log.e(TAG, statusMessage);
			cm.startUsingNetworkFeature(
					ConnectivityManager.TYPE_WIFI, wifi.getExtraInfo());
			return true;
		}
		NetworkInfo mobile = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobile != null && mobile.isAvailable()) {
			applyApnProxy(mobile);
			statusMessage = "可用网络: " + describeNetwork(mobile);
			cm.startUsingNetworkFeature(
					ConnectivityManager.TYPE_MOBILE, mobile.getExtraInfo());
			return true;
		}
		this.statusMessage = allStates;
		return false;
	}

	/**
	 * Sets useProxy to true when any row of the preferred-APN table has a non-empty proxy, and
	 * false otherwise. If reading that table throws, it falls back to the network's extra info,
	 * where cmwap or uniwap in any letter case means a proxy is used.
	 */
	void applyApnProxy(NetworkInfo ni) {
		final String PREFERRED_APN_URI = "content://telephony/carriers/preferapn";
		HttpNetService.useProxy = false;
		try {
			Uri uri = Uri.parse(PREFERRED_APN_URI);
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(uri, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				String apn = cursor.getString(cursor.getColumnIndex("apn"));
				String proxy = cursor.getString(cursor.getColumnIndex("proxy"));
				cursor.getString(cursor.getColumnIndex("port"));
				Log.e(TAG, id + ":" + apn + ":" + proxy);
				if (proxy != null && !"".equals(proxy)) {
					HttpNetService.useProxy = true;
					// The first row with a proxy decides, and the cursor is closed before the
					// early return.
					cursor.close();
					return;
				}
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception ex) {
			String apnName = ni.getExtraInfo();
			if (apnName != null
					&& (apnName.equalsIgnoreCase("cmwap") || apnName
							.equalsIgnoreCase("uniwap"))) {
				HttpNetService.useProxy = true;
			} else {
				HttpNetService.useProxy = false;
			}
			Log.e(TAG, ex.getMessage() + ":" + apnName);
		}
		return;
	}

	public boolean readScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		d.getMetrics(dm);
		screenHeight = d.getHeight();
		screenWidth = d.getWidth();
		screenDensity = dm.density;
		screenSum = screenHeight + screenWidth;
		Log.e(TAG, "screen size " + screenWidth + ":" + screenHeight + "-"
				+ dm.density + ":" + dm.scaledDensity);
		return true;
	}

	/**
	 * Stores IMEI, SIM serial, IMSI, line number and software version whatever the SIM state. It
	 * returns true only for SIM_STATE_READY; any other state puts its number into statusMessage.
	 */
	public boolean readSimInfo() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId(); // 取出IMEI
		simSerial = tm.getSimSerialNumber();
		imsi = tm.getSubscriberId();
		phoneNumber = tm.getLine1Number();
		softwareVersion = tm.getDeviceSoftwareVersion();
		int state = tm.getSimState();
		boolean success = false;
		switch (state) {
		case TelephonyManager.SIM_STATE_READY:
			success = true;
			phoneNumber = tm.getLine1Number();
			break;
		default:
			statusMessage = "SIM卡无效：" + state + "，请检查信号";
			break;
		}
		return success;
	}

}
