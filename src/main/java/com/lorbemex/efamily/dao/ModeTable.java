/*
 * Holds the mode table's content URI and column names and builds its CREATE TABLE statement from
 * them.
 */
package com.lorbemex.efamily.dao;

import android.net.Uri;
import android.provider.BaseColumns;

public class ModeTable implements BaseColumns{
    // The content:// style URL for this table.
    public static final Uri uri =  Uri.withAppendedPath(DbContract.uri, "mode");
    
    // Column definitions
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_ZHUJI = "zhuji";
    public static final String COLUMN_NAME_POS = "pos";
    public static final String COLUMN_NAME_NOTES = "notes";

    /**
     * _ID is the INTEGER primary key; zhuji and pos are INTEGER, name and notes TEXT, and notes,
     * the last, has no trailing comma.
     */
    public static String createTableSql(){
    	StringBuffer buf = new StringBuffer();
    	buf.append("CREATE TABLE " ).append(uri.getLastPathSegment());
    	buf.append(" (" ).append(_ID ).append(" INTEGER NOT NULL PRIMARY KEY,");
    	buf.append(COLUMN_NAME_NAME ).append(" TEXT,");
    	buf.append(COLUMN_NAME_ZHUJI ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_POS ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_NOTES ).append(" TEXT");
    	buf.append(");");
 
    	return buf.toString();
    }
}
