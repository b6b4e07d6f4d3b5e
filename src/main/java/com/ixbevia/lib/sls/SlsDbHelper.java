/*
 * Opens sls.db at schema version 1 and creates its table from LogRecord's SQL. On an upgrade it
 * drops the "sls" table and recreates it, which discards every stored record.
 */
package com.ixbevia.lib.sls;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixbevia.lib.sls.params.LogRecord;

public class SlsDbHelper extends SQLiteOpenHelper {

  SlsDbHelper(Context context) {
    super(context, "sls.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    sqLiteDatabase.execSQL(LogRecord.getCreateTableSql());
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    try {
      sqLiteDatabase.execSQL("DROP TABLE IF EXISTS sls");
      // Any failure during drop or recreate is swallowed, so the upgrade still completes.
      onCreate(sqLiteDatabase);
    } catch (Exception ex) {

    }
  }
}
