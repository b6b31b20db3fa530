/*
 * Gives table managers delete, clear, insert, update and query helpers over the BaseDatabase that
 * the subclass returns from getDatabase. Each write first calls isDatabaseOpen, which opens the
 * database for writing, then takes a writable handle and skips the operation when that handle is
 * null. query returns null when the database is not open.
 */
package com.quaranex.android.jiajiao.user.publics.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class DataBaseManager {
    protected DataBaseManager() {
    }

    /**
     * 对数据库进行删除操作
     *
     * @param tableName   tableName
     * @param whereClause whereClause
     * @param whereArgs   whereArgs
     */
    protected void delete(String tableName, String whereClause, String[] whereArgs) {
        // A write is dropped without notice when the check fails or the handle is null, and no row
        // count or error reaches the caller.
        if (this.getDatabase().isDatabaseOpen()) {
            SQLiteDatabase sqLiteDatabase = this.getDatabase().openWritableDatabase();
            if (sqLiteDatabase != null) {
                // A null whereClause deletes every row.
                sqLiteDatabase.delete(tableName, whereClause, whereArgs);
            }
        }
    }

    protected void clearTable(String tableName) {
        if (this.getDatabase().isDatabaseOpen()) {
            SQLiteDatabase sqLiteDatabase = this.getDatabase().openWritableDatabase();
            if (sqLiteDatabase != null) {
                // Removes every row but keeps the table and its schema.
                sqLiteDatabase.execSQL("delete from " + tableName);
            }
        }
    }

    /**
     * 对数据库进行插入操作
     *
     * @param tableName     tableName
     * @param contentValues contentValues
     */
    protected void insert(String tableName, ContentValues contentValues) {
        if (this.getDatabase().isDatabaseOpen()) {
            SQLiteDatabase sqLiteDatabase = this.getDatabase().openWritableDatabase();
            if (sqLiteDatabase != null) {
                // With nullColumnHack null, an empty ContentValues cannot be inserted; the
                // returned row id is discarded.
                sqLiteDatabase.insert(tableName, null, contentValues);
            }
        }
    }

    /**
     * Query.
     *
     * @param tableName      tableName
     * @param columns        columns
     * @param selection      selection
     * @param selectionArgs  selectionArgs
     * @return Cursor Cursor
     */
    protected Cursor query(final String tableName, final String[] columns, final String selection, final String[] selectionArgs) {
        if (this.getDatabase().isDatabaseOpen()) {
            // No grouping, having or ordering is applied, so rows come back in SQLite's order; the
            // caller owns the cursor and must close it.
            return this.getDatabase().openReadableDatabase().query(tableName, columns, selection, selectionArgs, null, null, null);
        } else {
            return null;
        }
    }

    /**
     * 对数据库进行更新操作
     *
     * @param tableName   tableName
     * @param values      values
     * @param whereClause whereClause
     * @param whereArgs   whereArgs
     */
    protected void update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        if (this.getDatabase().isDatabaseOpen()) {
            SQLiteDatabase sqLiteDatabase = this.getDatabase().openWritableDatabase();
            if (sqLiteDatabase != null) {
                // A null whereClause updates every row in the table.
                sqLiteDatabase.update(tableName, values, whereClause, whereArgs);
            }
        }
    }

    /**
     * Converts a model type T to ContentValues for insert or update, and rebuilds T from the
     * cursor's current row.
     */
    public interface DataBaseBuilder<T> {
        ContentValues toContentValues(T obj);

        T fromCursor(Cursor cursor);
    }

    public abstract BaseDatabase getDatabase();
}
