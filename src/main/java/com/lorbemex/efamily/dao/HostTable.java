/*
 * Holds the zhuji table's content URI and column names and builds its CREATE TABLE statement from
 * them, so HostRecord and the schema share the same column strings.
 */
package com.lorbemex.efamily.dao;

import android.net.Uri;
import android.provider.BaseColumns;

public class HostTable implements BaseColumns{
    // The content:// style URL for this table.
    public static final Uri uri =  Uri.withAppendedPath(DbContract.uri, "zhuji");
    
    // Column definitions
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_ADDR = "addr";
    public static final String COLUMN_NAME_PORT = "port";
    public static final String COLUMN_NAME_RELAYSERV = "relayserv";
    public static final String COLUMN_NAME_IP = "ip";
    public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
    public static final String COLUMN_NAME_ONLINE = "online";
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_USER_TOKEN = "token";
    public static final String COLUMN_NAME_MODEL_FILE = "mfile";
    
    /**
     * Builds a single statement with _ID as the INTEGER primary key. The online flag, port, status
     * and timestamp are INTEGER and the rest TEXT. Only mfile, the last column, has no trailing
     * comma.
     */
    public static String createTableSql(){
    	StringBuffer buf = new StringBuffer();
    	buf.append("CREATE TABLE " ).append(uri.getLastPathSegment());
    	buf.append(" (" ).append(_ID ).append(" INTEGER NOT NULL PRIMARY KEY,");
    	buf.append(COLUMN_NAME_TYPE ).append(" TEXT,");
    	buf.append(COLUMN_NAME_NAME ).append(" TEXT,");
    	buf.append(COLUMN_NAME_ADDR ).append(" TEXT,");
    	buf.append(COLUMN_NAME_PORT ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_RELAYSERV ).append(" TEXT,");
    	buf.append(COLUMN_NAME_IP ).append(" TEXT,");
    	buf.append(COLUMN_NAME_TIMESTAMP ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_ONLINE ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_STATUS ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_USER_TOKEN ).append(" TEXT,");
    	buf.append(COLUMN_NAME_MODEL_FILE ).append(" TEXT");
    	buf.append(");");
 
    	return buf.toString();
    }
    
}
