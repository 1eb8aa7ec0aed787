/*
 * Keeps app-wide settings in the shared preferences file "configfile": the server address, the
 * user name and the storage path chosen on first run. The getters return null and the setters
 * return false until initStorage has run, because all of them go through the static prefs.
 */
package com.lorbemex.efamily.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

/**
 * prefs and storageDir are static: only the first instance built with a non-null Context
 * initializes them. Every instance built with a Context reads deviceId and version.
 */
public class AppConfig {
    private static SharedPreferences prefs;

    private static String storageDir;
    public String deviceId;
    public String version="1.19";


    public  AppConfig(Context ctx) {
        if (ctx != null) {
            if (prefs == null)
                initStorage(ctx);
            try {
                TelephonyManager tm = (TelephonyManager) ctx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // deviceId and version belong to each instance. If the package lookup throws,
                // deviceId is already set and version keeps its default.
                deviceId=tm.getDeviceId();
                PackageInfo info=ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),0);
                version=info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public String getServerAddress(){
        if(prefs!=null)
            return prefs.getString("ServerAddress","203.0.113.10:5080");
        else
            return null;
    }

    /**
     * On first run, stores the external storage path when it is mounted and otherwise the internal
     * files directory, under FilePath. Later runs reuse the stored path without checking it again.
     */
    public void initStorage(Context ctx) {
        prefs = ctx.getSharedPreferences("configfile",0);

        String prePath = prefs.getString("FilePath", "None");
        if (prePath.equals("None")) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                storageDir = Environment.getExternalStorageDirectory().getPath();
            else
                storageDir = ctx.getFilesDir().getPath();
            prefs.edit().putString("FilePath", storageDir).commit();
        } else {
            storageDir = prePath;
        }
    }

    public boolean setServerAddress(String newval)
    {
        boolean val=false;
        if(prefs!=null){
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                val=editor.putString("ServerAddress",newval).commit();
            }
        }

        return val;
    }



    public String getUserName() {
        return prefs != null ? prefs.getString("Name", null) : null;
    }

    /**
     * A null name removes the Name key instead of storing null. The result is commit()'s success
     * flag.
     */
    public boolean setUserName(String uName) {
        boolean onSucc = false;
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                if (uName != null) {
                    onSucc = editor.putString("Name", uName).commit();
                } else {
                    onSucc = editor.remove("Name").commit();
                }
            }
        }
        return onSucc;
    }

}
