/*
 * Holds the snap table's content URI and column names and builds its CREATE TABLE statement from
 * them.
 */
package com.lorbemex.efamily.dao;

import android.net.Uri;
import android.provider.BaseColumns;

public class SnapTable implements BaseColumns{

    public static final Uri uri =  Uri.withAppendedPath(DbContract.uri, "snap");
    
    // Column definitions
    public static final String COLUMN_NAME_ZHUJI = "zhuji";
    public static final String COLUMN_NAME_APPID = "appid";
    public static final String COLUMN_NAME_KEY = "key";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_POS = "pos";

    /**
     * _ID is the INTEGER primary key and name the only TEXT column. zhuji, appid, key and pos are
     * INTEGER, and pos, the last, has no trailing comma.
     */
    public static String createTableSql(){
    	StringBuffer buf = new StringBuffer();
    	buf.append("CREATE TABLE " ).append(uri.getLastPathSegment());
    	buf.append(" (" ).append(_ID ).append(" INTEGER NOT NULL PRIMARY KEY,");
    	buf.append(COLUMN_NAME_ZHUJI ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_APPID ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_KEY ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_NAME ).append(" TEXT,");
    	buf.append(COLUMN_NAME_POS ).append(" INTEGER");
    	buf.append(");");
 
    	return buf.toString();
    }
}
