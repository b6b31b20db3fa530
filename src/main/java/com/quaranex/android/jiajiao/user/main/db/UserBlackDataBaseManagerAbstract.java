/*
 * Keeps the blocked user ids in one SQLite table through the base manager's insert, delete, query
 * and clearTable calls, with a single shared instance. Each id is stored at most once because
 * addUser checks for it first. Every method that takes an id ignores an empty one.
 */
package com.quaranex.android.jiajiao.user.main.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.main.db.params.UserBlackDataParams;
import com.quaranex.android.jiajiao.user.mine.entity.BaseFriendEntity;
import com.quaranex.android.jiajiao.user.publics.db.AbstractMydDataBaseManager;

import java.util.List;

/**
 * Singleton store for TABLE_USER_BLACK: the ids of the users the current user has blocked.
 */
public class UserBlackDataBaseManagerAbstract extends AbstractMydDataBaseManager {
    private static final String TABLE = "TABLE_USER_BLACK";
    private static UserBlackDataBaseManagerAbstract instance;
    private UserBlackDataBaseManagerAbstract() {}

    public static UserBlackDataBaseManagerAbstract getInstance() {
        synchronized (UserBlackDataBaseManagerAbstract.class) {
            if (instance == null) {
                instance = new UserBlackDataBaseManagerAbstract();
            }
        }
        return instance;
    }

    @Override
    public void onDbCreate(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            // _id is an integer primary key, so SQLite assigns it and only USER_ID is written.
            db.execSQL("create table if not exists " + TABLE + " (_id integer primary key,USER_ID varchar(100))");
        }
    }

    @Override
    public void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only re-runs the create statement; if not exists keeps any existing table and
        // its rows as they are.
        if (oldVersion < newVersion) {
            onDbCreate(db);
        }
    }

    /**
     * Replaces the stored list with the given one; null leaves the table empty.
     */
    public void saveBlackList(List<BaseFriendEntity> list) {
        // The table is cleared before the null check, so a null list still wipes the old entries.
        clearTable(TABLE);
        if (list == null) return;
        // addUser skips duplicate or empty ids in the list; each add runs a query and then an
        // insert.
        for (BaseFriendEntity friend : list) {
            addUser(friend.getUserId());
        }
    }

    public void addUser(String userId) {
        if (TextUtils.isEmpty(userId) || containsUser(userId)) return;
        ContentValues values = new ContentValues();
        values.put("USER_ID", userId);
        insert(TABLE, values);
    }

    public void removeUser(String userId) {
        if (TextUtils.isEmpty(userId)) return;
        // Deletes every row with that id.
        delete(TABLE, "USER_ID =?", new String[]{userId});
    }

    public boolean containsUser(String userId) {
        if (TextUtils.isEmpty(userId)) return false;
        Cursor cursor = query(TABLE, UserBlackDataParams.columns, "USER_ID =?", new String[]{userId});
        if (cursor == null) return false;
        try {
            // moveToFirst is true when at least one row matches, and the finally closes the cursor
            // in both outcomes.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
