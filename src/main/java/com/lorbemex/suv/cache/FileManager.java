/*
 * Picks a storage folder at construction: a named folder under external storage when that storage
 * is mounted, otherwise under the app's internal files directory. basePath is always the parent of
 * rootPath and ends with '/'. The shared preferences and their editor are opened in the
 * constructor.
 */
package com.lorbemex.suv.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.net.InetAddress;

public class FileManager {

	InetAddress address = null;
	private String rootPath;
	private String basePath;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;
    Boolean ready = false; 
	public FileManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("push_msg_sp", 0);
		editor = prefs.edit();
		 
		setFolder("FileManager");

	}

	public String getRootPath() {

		return rootPath;
		
	}

	/**
	 * With external storage at "/storage/emulated/0" and the constructor's "FileManager", rootPath becomes "/storage/emulated/0/FileManager/".
	 */
	public void setFolder(String folderName) {

		// The paths are computed when setFolder is called, so a later change in the storage state
		// is not picked up until it is called again.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			File sdDir = Environment.getExternalStorageDirectory();

			rootPath = sdDir.getPath() + "/" + folderName + "/";
			basePath = sdDir.getPath() + "/";
		}else{
			rootPath = context.getFilesDir().getAbsolutePath() + "/" + folderName + "/";
			basePath = context.getFilesDir().getAbsolutePath() + "/";
		}
		
	}
	
	public String getBasePath(){
		return basePath;
	}

}
