/*
 * Keeps a process-wide, lazily built list of DeviceInfo objects that are deserialized from the
 * files of one directory, plus a parallel list of flags. getDevices loads the list on first use.
 * loadDevices reads every file through readDevice and appends only devices whose name is not yet
 * in the list. Callers share the static lists directly, and nothing here synchronizes access to
 * them.
 */
package com.lorbemex.suv.cache;

import android.util.Log;

import com.lorbemex.suv.model.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;

public class DeviceCache {

	private static ArrayList devices = null;
	/**
	 * One false entry is appended for each device added, so flags stays index-aligned with
	 * devices.
	 */
	public static ArrayList flags = new ArrayList();
	
	/**
	 * Returns null when the file cannot be opened, when the stream is corrupt, or on other read
	 * errors, and it deletes the file in that last case. If the class is missing, the method still
	 * closes the stream and returns null. If the close fails with an IOException, the file is
	 * deleted, but the device already read is returned.
	 */
	public static DeviceInfo readDevice(File file) {

		DeviceInfo device = null;
		// 从文件读取设备信息
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			Log.d("DeviceCache", "FileNotFoundException");
			e.printStackTrace();
			return null;
		}

		try {
			ois = new ObjectInputStream(fis);
			try {
				device = (DeviceInfo) ois.readObject();
			} catch (ClassNotFoundException e) {
				Log.d("DeviceCache", "ClassNotFoundException");
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			Log.d("DeviceCache", "StreamCorruptedException");
			e.printStackTrace();
			try { fis.close(); } catch (IOException x) { }
			return device;
		} catch (IOException e) {
			try { fis.close(); } catch (IOException x) { }
			file.delete();
			Log.d("DeviceCache", "IOException");
			e.printStackTrace();
			return null;
		}

		try {
			ois.close();
		} catch (StreamCorruptedException e) {
			Log.d("DeviceCache", "StreamCorruptedException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("DeviceCache", "IOException");
			file.delete();
			e.printStackTrace();
		}

		return device;

	}

	/**
	 * Only the first call scans the directory. If the directory is missing, the empty list is kept
	 * and later calls return it without rescanning.
	 */
	public static ArrayList getDevices(){
		if (devices != null) {
			return devices;			
		}else{			
			loadDevices();
			Log.e("DeviceCache","num"+devices.size());
		}
		return devices;
	}
	
	/**
	 * Does not trigger a load, so this returns 0 before getDevices or loadDevices has run.
	 */
	public static int size(){
		return (devices != null) ? devices.size() : 0;
	}
	
	public static void loadDevices(){
		if (devices == null) {
			devices = new ArrayList();
		}

		File dir = new File("/data/data/com.ANKO.ujet.suv/device");
		
		if(dir.exists()){
			ArrayList allDevices = new ArrayList();
			// A file counts only if readDevice returns non-null for it.
			for (int i = 0; i < dir.list().length; i++) {				
				File tempFile = dir.listFiles()[i];
				if(readDevice(tempFile) != null){				
					allDevices.add(readDevice(tempFile));
				}
			}
			
            // devices grows inside this loop, so a repeated name within the same directory is also
            // dropped. Files A, B, A give devices [A, B] and flags [false, false].
            for(int i=0;i<allDevices.size();i++){
            	boolean ifFind = false;
            	for(Iterator iterator = devices.iterator();iterator.hasNext();){
            		DeviceInfo oldDevice = (DeviceInfo)iterator.next();
            		if(oldDevice.getName().equals(((DeviceInfo)allDevices.get(i)).getName())){
            			ifFind = true;
            			break;
            		}
            	}
            	if(!ifFind){   
            		
            		 Log.e("DeviceCache","index"+i);
            		 devices.add(allDevices.get(i));	
            		 flags.add(false);
            	}
            }
		}		
	}
	
 
}
