/*
 * A base class for one table row, held as pending ContentValues plus its rowId, with subclasses
 * naming the table and reading columns in load. A record starts at rowId -1 and is filled either
 * from a Database lookup or from a Cursor. save writes the pending values through Database and
 * then clears them. Both write methods return -3 when there is no database and -2 when there is
 * nothing to write.
 */
package com.gartadex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

public abstract class DbRecord {
  protected long rowId;
  protected ContentValues values;

  public DbRecord(Database db, long rowId) {
    this.rowId = -1;
    values = new ContentValues();
    // Only the first matching row is loaded. When none matches, rowId stays -1 unless load sets
    // it.
    Cursor cursor = db.queryById(getTableName(), rowId);
    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
      load(cursor);
    }
    cursor.close();
  }

  public long getRowId() {
    return rowId;
  }

  public DbRecord(Cursor cursor) {
    rowId = -1;
    values = new ContentValues();
    if (cursor != null)
      load(cursor);
  }

  /**
   * A negative rowId inserts and adopts the new id, which is -1 on failure. Otherwise the write
   * succeeds and returns rowId only if exactly one row was updated, and returns -2 if not. Pending
   * values are cleared even when the write fails.
   */
  public long save(Database db) {
    if (db == null)
      return -3;
    long ret = -2;
    if (values != null && values.size() > 0) {
      if (rowId < 0) {
        ret = db.insert(getTableName(), values);
        rowId = ret;
      } else if (db.save(rowId, getTableName(), values) == 1) {
        ret = rowId;
      }
      values.clear();
    }
    return ret;
  }

  public void setRowId(long value) {
    rowId = value;
    values.put(BaseColumns._ID, value);
  }

  protected abstract boolean load(Cursor cursor);

  protected abstract String getTableName();

  /**
   * Unlike save, this never updates and never changes rowId; the new id is only returned.
   */
  public long insert(Database db) {
    if (db == null)
      return -3;
    long ret = -2;
    if (values != null && values.size() > 0) {
      ret = db.insert(getTableName(), values);
      values.clear();
    }
    return ret;
  }

  /**
   * Only ids above zero count as persisted, though upsert treats id 0 as an existing row.
   */
  public boolean isPersisted() {
    return rowId > 0;
  }

  public void reset() {
    rowId = -1;
    values.clear();
  }
}
