/*
 * Wraps SQLiteOpenHelper so that callers get a null handle when opening throws
 * IllegalStateException or SQLiteException. The create and upgrade hooks do nothing here, and
 * MydDataBase overrides them.
 */
package com.quaranex.android.jiajiao.user.publics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDatabase extends SQLiteOpenHelper {

    /**
     * The constructor of BaseDatabase.
     *
     * @param context the context
     * @param name    database name
     * @param factory cursor
     * @param version database version
     */
    BaseDatabase(final Context context, final String name, SQLiteDatabase.CursorFactory factory, final int version) {
        // SQLiteOpenHelper opens the file lazily, on the first getReadableDatabase or
        // getWritableDatabase call, and that is when onCreate or onUpgrade run.
        super(context, name, factory, version);
    }

    /**
     * 判断是否可以写，若可以写，则数据库已经打开
     *
     * @return is database open
     */
    public final boolean isDatabaseOpen() {
        // Opening for write here creates or upgrades the database on first use, so onCreate or
        // onUpgrade can run inside this check.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.isOpen();
    }

    final SQLiteDatabase openReadableDatabase() {
        SQLiteDatabase database = null;
        try {
            // Both exception types are printed and swallowed, which leaves database null, so
            // callers must null-check the result.
            database = this.getReadableDatabase();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return database;
    }

    /**
     * Get a SQLiteDatabase.
     *
     * @return SQLiteDatabase
     */
    public final SQLiteDatabase openWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            // Same pattern as openReadableDatabase: the result is null when opening fails.
            db = this.getWritableDatabase();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

}
