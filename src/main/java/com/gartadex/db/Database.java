/*
 * Wraps an SQLiteDatabase and offers table-name based writes and queries keyed on the BaseColumns
 * _ID column. Writes go through upsert, where a non-negative id updates that row and a negative id
 * inserts. Each query hands back a Cursor that the caller closes.
 */
package com.gartadex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class Database {
  SQLiteDatabase db;

  public Database(SQLiteOpenHelper sqlLite) {
    db = sqlLite.getReadableDatabase();
  }

  /**
   * Returns the number of rows updated when id is non-negative, otherwise the new row id from
   * insert. It returns -1 when insert fails or any exception is thrown. Example: id 5 matching one
   * row returns 1, not 5.
   */
  private long upsert(long id, String table, ContentValues values) {
    long insertId = -1;
    try {
      if (id >= 0) {
        insertId = db.update(table, values, BaseColumns._ID + "=" + id, null);
      } else {
        insertId = db.insert(table, null, values);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return insertId;
  }

  public long save(long id, String tableName, ContentValues values) {
    return upsert(id, tableName, values);
  }

  public long insert(String tableName, ContentValues values) {
    return upsert(-1, tableName, values);
  }

  public Cursor queryById(String tableName, long rowId) {
    return db.query(tableName, null, BaseColumns._ID + "=" + rowId, null,
        null, null, null);
  }

  public Cursor queryOrdered(String tableName, String sortField) {
    return db.query(tableName, null, null, null, null, null,
        sortField);
  }

  public Cursor queryWhere(String tableName, String where, String[] whereArgs) {
    // Rows come back in ascending _ID order.
    return db
        .query(tableName, null, where, whereArgs, null, null, BaseColumns._ID + " ASC");
  }

  public Cursor queryWhereOrdered(String tableName, String where,
      String[] whereArgs, String orderBy) {
    return db.query(tableName, null, where, whereArgs, null, null, orderBy);
  }

  /**
   * Removes only rows whose _ID is above zero, so a row with _ID 0 stays.
   */
  public void deleteAll(String tableName) {
    db.delete(tableName, BaseColumns._ID + ">0", null);
  }
}
