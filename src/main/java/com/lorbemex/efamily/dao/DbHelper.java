/*
 * Opens the SQLite file ef.db at schema version 3 and creates each table from its class's
 * createTableSql. An upgrade migrates no data: it drops the tables and runs onCreate again.
 */
package com.lorbemex.efamily.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
        super(context, "ef.db", null, 3);
    }

    /**
     * The user table is not dropped here, so an upgrade keeps it while the six listed tables lose
     * their rows.
     */
    private void dropTables(SQLiteDatabase db) {
        String mDropOldTable;
        mDropOldTable = "DROP TABLE IF EXISTS zhuji";
        db.execSQL(mDropOldTable);
        mDropOldTable = "DROP TABLE IF EXISTS appliance";
        db.execSQL(mDropOldTable);
        mDropOldTable = "DROP TABLE IF EXISTS room";
        db.execSQL(mDropOldTable);
        mDropOldTable = "DROP TABLE IF EXISTS mode";
        db.execSQL(mDropOldTable);
        mDropOldTable = "DROP TABLE IF EXISTS modeitem";
        db.execSQL(mDropOldTable);
        mDropOldTable = "DROP TABLE IF EXISTS snap";
        db.execSQL(mDropOldTable);
    }

    @Override
    public void onCreate(SQLiteDatabase dbh) {
        // A failing statement is only printed, and every CREATE after it in the block is skipped.
        try {
            String strSQL;
            strSQL=HostTable.createTableSql();
            dbh.execSQL(strSQL);
            strSQL = ApplianceTable.createTableSql();
            dbh.execSQL(strSQL);
            strSQL = RoomTable.createTableSql();
            dbh.execSQL(strSQL);
            strSQL = ModeTable.createTableSql();
            dbh.execSQL(strSQL);
            strSQL = ModeItemTable.createTableSql();
            dbh.execSQL(strSQL);
            strSQL = SnapTable.createTableSql();
            dbh.execSQL(strSQL);
            strSQL = UserTable.createTableSql();
            dbh.execSQL(strSQL);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase dbh, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTables(dbh);
            onCreate(dbh);
        }
    }
}
