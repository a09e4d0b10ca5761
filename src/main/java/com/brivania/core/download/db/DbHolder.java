/*
 * Persists FileInfo records in one SQLite table keyed by id: saveFileInfo inserts or replaces a
 * row, and getFileInfo reads one back. Each call opens the database through this instance's
 * SQLiteOpenHelper and closes it in a finally block, so no connection stays open between calls.
 */
package com.brivania.core.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivania.core.download.bean.FileInfo;

/**
 * 下载记录库（SQLite）：按 id 保存、读取 FileInfo；每次操作后关闭数据库
 */
public class DbHolder {
    private static final String TABLE = "fy_download_info";
    private final SQLiteOpenHelper helper;

    public DbHolder(Context context) {
        // Version 1 with an empty onUpgrade; onCreate runs only when the database file does not
        // exist yet.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "fy_core_download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, file_path TEXT,"
                        + " size INTEGER, location INTEGER, status INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void saveFileInfo(FileInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("url", info.getUrl());
        values.put("file_path", info.getFilePath());
        values.put("size", info.getSize());
        values.put("location", info.getDownloadLocation());
        values.put("status", info.getDownloadStatus());
        try {
            // CONFLICT_REPLACE overwrites any row with the same id, so saving a record twice keeps
            // only the latest values.
            helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    /**
     * 无记录时返回 null
     */
    public FileInfo getFileInfo(String id) {
        // The id is bound as an argument rather than spliced into the SQL text.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT url, file_path, size, location, status FROM " + TABLE + " WHERE id = ?", new String[]{id});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Column indexes follow the SELECT order: 0 url, 1 file_path, 2 size, 3 location, 4
            // status.
            FileInfo info = new FileInfo(id, cursor.getString(0), cursor.getString(1));
            info.setSize(cursor.getLong(2));
            info.setDownloadLocation(cursor.getLong(3));
            info.setDownloadStatus(cursor.getInt(4));
            return info;
        } finally {
            cursor.close();
            helper.close();
        }
    }
}
