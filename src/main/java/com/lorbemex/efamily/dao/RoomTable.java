/*
 * Holds the room table's content URI and column names and builds its CREATE TABLE statement from
 * them, so RoomRecord and the schema share the same column strings.
 */
package com.lorbemex.efamily.dao;

import android.net.Uri;
import android.provider.BaseColumns;

public class RoomTable implements BaseColumns{
    // The content:// style URL for this table.
    public static final Uri uri =  Uri.withAppendedPath(DbContract.uri, "room");
    
    // Column definitions
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_ZHUJI = "zhuji";
    public static final String COLUMN_NAME_FENJI = "fenji";
    public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
    public static final String COLUMN_NAME_NOTES = "notes";
    
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_TEMP= "temp";
    public static final String COLUMN_NAME_HUMIDITY = "humidity";
    public static final String COLUMN_NAME_ILLUMINANCE = "illuminance";
    public static final String COLUMN_NAME_NOISE = "noise";
    public static final String COLUMN_NAME_AIR_QUALITY = "airQuality";
    
    /**
     * Builds a single statement with _ID as the INTEGER primary key, the sensor readings as REAL,
     * name and notes as TEXT, and the other columns as INTEGER. airQuality is created before
     * noise; RoomRecord looks columns up by name, so their order does not matter. Only noise, the
     * last, has no trailing comma.
     */
    public static String createTableSql(){
    	StringBuffer buf = new StringBuffer();
    	buf.append("CREATE TABLE " ).append(uri.getLastPathSegment());
    	buf.append(" (" ).append(_ID ).append(" INTEGER NOT NULL PRIMARY KEY,");
    	buf.append(COLUMN_NAME_NAME ).append(" TEXT,");
    	buf.append(COLUMN_NAME_TYPE ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_ZHUJI ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_FENJI ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_TIMESTAMP ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_NOTES ).append(" TEXT,");
    	buf.append(COLUMN_NAME_STATUS ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_TEMP ).append(" REAL,");
    	buf.append(COLUMN_NAME_HUMIDITY ).append(" REAL,");
    	buf.append(COLUMN_NAME_ILLUMINANCE ).append(" REAL,");
    	buf.append(COLUMN_NAME_AIR_QUALITY ).append(" REAL,");
    	buf.append(COLUMN_NAME_NOISE ).append(" REAL");
    	buf.append(");");
 
    	return buf.toString();
    }
}
