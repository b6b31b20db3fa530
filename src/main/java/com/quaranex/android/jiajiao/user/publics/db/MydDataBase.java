/*
 * Holds the single SQLiteOpenHelper for the file bitjiajiao_db and forwards its lifecycle to the
 * table managers. init must run before any manager uses the database, because getInstance only
 * returns the field. onCreate and onUpgrade pass the same SQLiteDatabase to
 * UserDataBaseManagerAbstract, UserBlackDataBaseManagerAbstract and
 * FriendInfoDataBaseManagerAbstract, in that order.
 */
package com.quaranex.android.jiajiao.user.publics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaranex.android.jiajiao.user.conversation.db.FriendInfoDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.db.UserBlackDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.db.UserDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

public class MydDataBase extends BaseDatabase {
    private static final String logTag = MydDataBase.class.getName();
    /**
     * volatile, so a reader on another thread sees the instance once init has published it.
     */
    private static volatile MydDataBase sInstance;

    private MydDataBase(Context context) {
        // 106 is the schema version; raising it makes the next open run onUpgrade with the old and
        // new numbers.
        super(context, "bitjiajiao_db", null, 106);
    }

    static MydDataBase getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        synchronized (MydDataBase.class) {
            // Repeated init calls keep the first instance and its Context; later calls only log.
            if (sInstance == null) {
                LogUtils.logError(logTag, "bitjiajiao_db" + "database is null");
                sInstance = new MydDataBase(context);
            } else {
                LogUtils.logError(logTag, "bitjiajiao_db" + "database is not null");
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        LogUtils.logError("bitjiajiao_db", "onDBCreate");
        UserDataBaseManagerAbstract.getInstance().onDbCreate(database);
        UserBlackDataBaseManagerAbstract.getInstance().onDbCreate(database);
        FriendInfoDataBaseManagerAbstract.getInstance().onDbCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogUtils.logError("bitjiajiao_db", "onUpgrade");
        UserDataBaseManagerAbstract.getInstance().upgradeDatabase(database, oldVersion, newVersion);
        UserBlackDataBaseManagerAbstract.getInstance().upgradeDatabase(database, oldVersion, newVersion);
        FriendInfoDataBaseManagerAbstract.getInstance().upgradeDatabase(database, oldVersion, newVersion);
    }

}
