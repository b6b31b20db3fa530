package com.quaranex.android.jiajiao.user.publics.db;

/**
 * 主要用于获取数据库
 */
public abstract class AbstractMydDataBaseManager extends DataBaseManager {

    /**
     * Every subclass shares the single MydDataBase instance, which stays null until
     * MydDataBase.init has run.
     */
    @Override
    public BaseDatabase getDatabase() {
        return MydDataBase.getInstance();
    }

}
