/*
 * Row model for a table of queued log entries. getCreateTableSql creates the table,
 * toContentValues writes a record's five fields under matching column names, and fromCursor reads
 * them back. The payload sits in data; this class stores and reads flushTime, status and count as
 * given and applies no meaning to them.
 */
package com.ixbevia.lib.sls.params;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class LogRecord implements Serializable {
    private String id;
    private String data;
    private long flushTime;
    private int status;
    private int count;

    /**
     * The id is the current millisecond time with this object's hash code appended as text, not
     * added: time 1000 and hash 42 give "100042".
     */
    public LogRecord() {
        setId(String.valueOf(System.currentTimeMillis()) + hashCode());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getFlushTime() {
        return flushTime;
    }

    public void setFlushTime(long flushTime) {
        this.flushTime = flushTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static String getCreateTableSql() {
        // SQLite gives a LONGTEXT column text affinity; the table declares no primary key, so rows
        // with the same id can coexist.
        return "CREATE TABLE IF NOT EXISTS sls(id TEXT,flushTime INTEGER,status INTEGER,count INTEGER,data LONGTEXT)";
    }

    public static ContentValues toContentValues(LogRecord entity) {
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("flushTime", entity.getFlushTime());
        values.put("status", entity.getStatus());
        values.put("count", entity.getCount());
        values.put("data", entity.getData());
        return values;
    }

    /**
     * Reads the row the cursor is on, and each of the five named columns must be present in it.
     */
    public static LogRecord fromCursor(Cursor cursor) {
        // The id generated by this constructor is replaced below by the stored one.
        LogRecord entity = new LogRecord();
        entity.setId(cursor.getString(cursor.getColumnIndex("id")));
        entity.setFlushTime(cursor.getLong(cursor.getColumnIndex("flushTime")));
        entity.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        entity.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        entity.setData(cursor.getString(cursor.getColumnIndex("data")));
        return entity;
    }
}
