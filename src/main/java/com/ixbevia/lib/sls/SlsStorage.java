/*
 * Wraps the "sls" SQLite table used by EventDispatcher, which synchronizes every call on this
 * object. insert first checks the database file size against the smaller of usable disk space and
 * the cache cap, evicting a batch of rows when over. delete returns the number of rows left, or
 * -1, and the dispatcher uses that number to decide when to stop draining.
 */
package com.ixbevia.lib.sls;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixbevia.lib.sls.params.LogRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class SlsStorage {

  private final SQLiteDatabase database;
  private final File dbFile;

  SlsStorage(Context context) {
    SlsDbHelper dbHelper = new SlsDbHelper(context);
    database = dbHelper.getWritableDatabase();
    dbFile = context.getDatabasePath("sls.db");
  }

  /**
   * True if the file is absent or its length exceeds neither usable disk space nor the cache cap.
   * With a 30 MiB cap, a 31 MiB file reports no space.
   */
  private boolean hasFreeSpace() {
    if (dbFile.exists()) {
      long maxCacheSize = Sls.getInstance().getMaxCacheSize();
      if (Math.min(dbFile.getUsableSpace(), maxCacheSize) < dbFile.length()) {
        //文件大于剩余空间，不插入
        return false;
      }
    }
    return true;
  }

  boolean insert(LogRecord entity) {
    try {
      if (!hasFreeSpace()) {
        // The query has no order, so up to 10 rows come back in whatever order SQLite returns
        // them.
        List<LogRecord> queryFirst = query(null, null, null, null, null, null, "10");
        if (!queryFirst.isEmpty()) {
          for (LogRecord logRecord : queryFirst) {
            String id = logRecord.getId();
            SlsLog.log("SlsDataAdapter", "无空间，删除数据:" + id);
            // delete gives -1 on failure and 0 once the table is empty. Removing the last of, say,
            // 3 stored rows therefore also rejects the new record.
            if (delete(id) <= 0) {
              //删除失败或表已空，丢弃插入数据
              return false;
            }
          }
        } else {
          // Over the limit with nothing left to evict means the record is rejected.
          return false;
        }
      }

      database.beginTransaction();
      database.insert("sls", null, LogRecord.toContentValues(entity));
      database.setTransactionSuccessful();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      // Guarded because an exception thrown before beginTransaction leaves no transaction to end.
      if (database.inTransaction()) {
        database.endTransaction();
      }
    }
  }

  /**
   * Exceptions are logged and whatever rows were read so far are returned, so the result is never
   * null.
   */
  List<LogRecord> query(
      String[] projection, String selection, String[] selectionArgs, String groupBy, String having,
      String sortOrder, String limit) {
    List<LogRecord> entities = new ArrayList<>();
    Cursor cursor = null;
    try {
      cursor = database
          .query("sls", projection, selection, selectionArgs, groupBy, having, sortOrder,
              limit);
      while (!cursor.isClosed() && cursor.moveToNext()) {
        entities.add(LogRecord.fromCursor(cursor));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return entities;
  }

  List<LogRecord> queryFirst() {
    List<LogRecord> entities = new ArrayList<>();
    Cursor cursor = null;
    try {
      // In this seven-argument overload, the last argument is the order-by clause, so every row is
      // returned, sorted by the first result column. Callers use element 0.
      cursor = database
          .query("sls", null, null, null, null, null,
              "1");
      while (!cursor.isClosed() && cursor.moveToNext()) {
        entities.add(LogRecord.fromCursor(cursor));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return entities;
  }

  /**
   * Returns -1 for an empty id or an exception; otherwise it returns the row count after the
   * delete. For example, deleting one of 3 rows returns 2, and an unknown id returns the unchanged
   * count.
   */
  int delete(String id) {
    Cursor cursor = null;

    if (TextUtils.isEmpty(id)) {
      return -1;
    }

    try {
      database.delete("sls", "id=?", new String[]{id});
      cursor = database.query("sls", null, null, null, null, null, null, null);
      return cursor.getCount();
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
  }

  /**
   * Rewrites every column of the row with a matching id, and returns true once the statement runs
   * without throwing.
   */
  boolean update(LogRecord logRecord) {
    try {
      database.beginTransaction();
      database.update("sls", LogRecord.toContentValues(logRecord), "id=?", new String[]{logRecord.getId()});
      database.setTransactionSuccessful();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      database.endTransaction();
    }

    return false;
  }
}
