/*
 * Holds the yonghu table's content URI and column names and builds its CREATE TABLE statement from
 * them, so UserRecord and the schema share the same column strings.
 */
package com.lorbemex.efamily.dao;

import android.net.Uri;
import android.provider.BaseColumns;

public class UserTable implements BaseColumns{
    // The content:URI for this table.
    public static final Uri uri =  Uri.withAppendedPath(DbContract.uri, "yonghu");
    
    // Column definitions
    public static final String COLUMN_NAME_ACCOUNT = "account";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_PASSWORD = "pw";
    public static final String COLUMN_NAME_AUTO_LOGIN = "auto";
    public static final String COLUMN_NAME_SERVER_ADDR = "serv_addr";
    public static final String COLUMN_NAME_SERVER_PORT = "serv_port";
    
    public static final String COLUMN_NAME_SN = "sn";
    public static final String COLUMN_NAME_ACTIVE = "active";
    
    public static final String COLUMN_NAME_PROXYID = "suid";
    public static final String COLUMN_NAME_PROXYTOKEN = "stoken";
    public static final String COLUMN_NAME_PUSHPLAT = "pushplat";
    public static final String COLUMN_NAME_PUSHTOKEN = "puid";
    
    /**
     * Builds a single statement with _ID as the INTEGER primary key. The columns are created in a
     * different order from the constants above; UserRecord looks them up by name, so the order
     * does not matter.
     */
    public static String createTableSql(){
    	StringBuffer buf = new StringBuffer();
    	buf.append("CREATE TABLE " ).append(uri.getLastPathSegment());
    	buf.append(" (" ).append(_ID ).append(" INTEGER NOT NULL PRIMARY KEY,");
    	buf.append(COLUMN_NAME_NAME ).append(" TEXT,");
    	buf.append(COLUMN_NAME_PASSWORD ).append(" TEXT,");
    	buf.append(COLUMN_NAME_AUTO_LOGIN ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_SERVER_ADDR ).append(" TEXT,");
    	buf.append(COLUMN_NAME_SERVER_PORT ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_ACCOUNT ).append(" TEXT,");
    	buf.append(COLUMN_NAME_ACTIVE ).append(" TEXT,");
    	buf.append(COLUMN_NAME_SN ).append(" TEXT,");
    	// suid and stoken are created as INTEGER columns, while pushplat and puid are TEXT.
    	buf.append(COLUMN_NAME_PROXYID ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_PROXYTOKEN ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_PUSHPLAT ).append(" TEXT,");
    	// puid is the last column, so it has no trailing comma.
    	buf.append(COLUMN_NAME_PUSHTOKEN ).append(" TEXT");
    	buf.append(");");
 
    	return buf.toString();
    }	
}
