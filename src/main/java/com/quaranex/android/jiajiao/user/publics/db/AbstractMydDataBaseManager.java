/*
 * Base for table managers that share the MydDataBase helper; each subclass creates and upgrades
 * its own tables when that helper calls it.
 */
package com.quaranex.android.jiajiao.user.publics.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 主要用于获取数据库
 */
public abstract class AbstractMydDataBaseManager extends DataBaseManager {

    @Override
    public BaseDatabase getDatabase() {
        // Null until MydDataBase.init has run.
        return MydDataBase.getInstance();
    }

    /** Creates this manager's tables; MydDataBase.onCreate calls it. */
    public abstract void onDbCreate(SQLiteDatabase db);

    public abstract void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion);

}
