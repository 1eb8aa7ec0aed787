/*
 * Holds the appliance table's content URI and column names and builds its CREATE TABLE statement
 * from them, so ApplianceRecord and the schema use the same column strings.
 */
package com.lorbemex.efamily.dao;

import android.net.Uri;
import android.provider.BaseColumns;

public class ApplianceTable implements BaseColumns{
    // The content:// style URL for this table.
    public static final Uri uri =  Uri.withAppendedPath(DbContract.uri, "appliance");
    
    // Column definitions
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_SUBTYPE = "stype";
    public static final String COLUMN_NAME_MANUFACT = "manufact";
    public static final String COLUMN_NAME_MODEL = "model";
    public static final String COLUMN_NAME_EQPID = "eqpid";
    public static final String COLUMN_NAME_FILE = "file";
    public static final String COLUMN_NAME_ROOMID = "roomid";
    public static final String COLUMN_NAME_POS = "pos";
    
    public static final String COLUMN_NAME_CTRLTYPE = "ctype";
    public static final String COLUMN_NAME_CTRLPORT = "cport";
    public static final String COLUMN_NAME_CTRLPARAM = "cparam";
    
    /**
     * Builds a single statement with _ID as the INTEGER primary key and every other column typed
     * TEXT or INTEGER. Each column line ends with a comma except cparam, the last, so a new column
     * added after it needs a comma moved onto the cparam line.
     */
    public static String createTableSql(){
    	StringBuffer buf = new StringBuffer();
    	buf.append("CREATE TABLE " ).append(uri.getLastPathSegment());
    	buf.append(" (" ).append(_ID ).append(" INTEGER NOT NULL PRIMARY KEY,");
    	buf.append(COLUMN_NAME_NAME ).append(" TEXT,");
    	buf.append(COLUMN_NAME_TYPE ).append(" TEXT,");
    	buf.append(COLUMN_NAME_SUBTYPE ).append(" TEXT,");
    	buf.append(COLUMN_NAME_MANUFACT ).append(" TEXT,");
    	buf.append(COLUMN_NAME_MODEL ).append(" TEXT,");
    	// eqpid is created as an INTEGER column.
    	buf.append(COLUMN_NAME_EQPID ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_FILE ).append(" TEXT,");
    	buf.append(COLUMN_NAME_ROOMID ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_POS ).append(" INTEGER,");
    	buf.append(COLUMN_NAME_CTRLTYPE ).append(" TEXT,");
    	buf.append(COLUMN_NAME_CTRLPORT ).append(" INTEGER,");
    	// No trailing comma here, because the closing parenthesis follows.
    	buf.append(COLUMN_NAME_CTRLPARAM ).append(" TEXT");
    	buf.append(");");
 
    	return buf.toString();
    }
}
