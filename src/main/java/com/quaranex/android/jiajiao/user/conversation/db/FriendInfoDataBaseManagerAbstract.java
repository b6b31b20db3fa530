/*
 * Keeps a local SQLite table of friend profiles, keyed by FRIEND_INFO_ID, behind one shared
 * manager instance. onDbCreate and upgradeDatabase override base-class hooks, and both run the
 * same create-if-absent statement. findFriendByUserId queries by id and maps the first row through
 * the static builder. saveOrUpdate first looks the id up, then either inserts or updates. The
 * private builder is the only code that converts between BaseUserEntity and table rows, in both
 * directions, and it uses the column names from FriendInfoDataParams.
 */
package com.quaranex.android.jiajiao.user.conversation.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.conversation.db.params.FriendInfoDataParams;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.db.AbstractMydDataBaseManager;
import com.quaranex.android.jiajiao.user.publics.db.DataBaseManager;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

public class FriendInfoDataBaseManagerAbstract extends AbstractMydDataBaseManager {
    /**
     * Lazily created single instance. getInstance creates it under the class lock, so concurrent
     * first calls don't build two managers.
     */
    private static FriendInfoDataBaseManagerAbstract instance;
    /**
     * Mapper shared by every call; it has no fields, so sharing it carries no per-call state.
     */
    private static FriendInfoDataBaseBuilder dataBaseBuilder = new FriendInfoDataBaseBuilder();
    private final String logTag;

    /**
     * Private so that the only way to get a manager is getInstance.
     */
    private FriendInfoDataBaseManagerAbstract() {
        logTag = FriendInfoDataBaseManagerAbstract.class.getName();
    }

    public static FriendInfoDataBaseManagerAbstract getInstance() {
        synchronized (FriendInfoDataBaseManagerAbstract.class) {
            if (instance == null) {
                instance = new FriendInfoDataBaseManagerAbstract();
            }
        }
        return instance;
    }


    @Override
    public void onDbCreate(SQLiteDatabase sqLiteDatabase) {
        LogUtils.logError(logTag, "onDBCreate");
        // A null or closed database skips table creation instead of throwing.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            LogUtils.logError(logTag, "onDBCreate");
            // Same statement as createTableV106, and "if not exists" makes it a no-op when the
            // table is already there. The sixteen columns are _id plus one per FriendInfoColumn
            // constant. Because _id is an integer primary key, SQLite assigns it when an insert
            // leaves it out.
            String createSQL = "create table if not exists TABLE_FRIEND_INFO_V106 (_id integer primary key,FRIEND_INFO_ID varchar(100),FRIEND_INFO_NICKNAME varchar(100),FRIEND_INFO_LOCATION varchar(100),FRIEND_JOIN_TIME varchar(100),FRIEND_INFO_AGE integer,FRIEND_INFO_SEX varchar(50),FRIEND_INFO_VIP integer,FRIEND_USER_TYPE integer,FRIEND_IS_GUAN_ZHU integer,FRIEND_IS_BLACK integer,FRIEND_IS_CONTRACT integer,FRIEND_WECHAT_ACCOUNT varchar(100),FRIEND_PHONE varchar(100),FRIEND_BAK_NAME varchar(100),FRIEND_INFO_FACE_JPG varchar(100))";
            sqLiteDatabase.execSQL(createSQL);
        }
    }

    @Override
    public void upgradeDatabase(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version increase, for example 3 to 5, runs the same create-if-absent step once. An
        // existing table is left as it is, so no columns are added or altered here, and equal or
        // lower versions do nothing.
        if (oldVersion < newVersion) {
           createTableV106(sqLiteDatabase);
        }
    }

    /**
     * Unlike onDbCreate, this does not check that the database is non-null and open before
     * executing.
     */
    private void createTableV106(SQLiteDatabase sqLiteDatabase) {
        LogUtils.logError(logTag, "upgradeToVersion");
        String createSQL = "create table if not exists TABLE_FRIEND_INFO_V106 (_id integer primary key,FRIEND_INFO_ID varchar(100),FRIEND_INFO_NICKNAME varchar(100),FRIEND_INFO_LOCATION varchar(100),FRIEND_JOIN_TIME varchar(100),FRIEND_INFO_AGE integer,FRIEND_INFO_SEX varchar(50),FRIEND_INFO_VIP integer,FRIEND_USER_TYPE integer,FRIEND_IS_GUAN_ZHU integer,FRIEND_IS_BLACK integer,FRIEND_IS_CONTRACT integer,FRIEND_WECHAT_ACCOUNT varchar(100),FRIEND_PHONE varchar(100),FRIEND_BAK_NAME varchar(100),FRIEND_INFO_FACE_JPG varchar(100))";
        sqLiteDatabase.execSQL(createSQL);
    }

    /**
     * Returns the friend whose FRIEND_INFO_ID equals the id, or null. Null or empty ids return
     * null without touching the database, and the id is bound as a selection argument rather than
     * joined into the SQL. Only the first matching row is mapped. Any exception is printed and
     * also yields null, so a failed query looks the same as a missing friend.
     */
    public BaseUserEntity findFriendByUserId(String friendUserId) {
        if (TextUtils.isEmpty(friendUserId)) return null;
        String selection = FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_ID + " =?";
        String[] selectionArgs = new String[]{
                friendUserId
        };
        Cursor cursor = null;
        try {
            cursor = query("TABLE_FRIEND_INFO_V106", FriendInfoDataParams.columns, selection, selectionArgs);
            // moveToFirst is false on an empty result, which falls through to return null.
            if (cursor != null && cursor.moveToFirst()) {
                return dataBaseBuilder.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return of a mapped entity, so the cursor is
            // always closed.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Writes the entity as a row: insert when no row has its id, otherwise update the rows with
     * that id. A null entity is ignored, and exceptions are printed, not thrown. An empty or null
     * user id makes isFriendExist false, so such an entity is inserted with FRIEND_INFO_ID set to
     * empty text on every call.
     */
    public void saveOrUpdate(BaseUserEntity friendEntity) {
        if (friendEntity == null) return;
        try {
            if (!isFriendExist(friendEntity.getUserid())) {
                insert("TABLE_FRIEND_INFO_V106", dataBaseBuilder.toContentValues(friendEntity));
            } else {
                updateEntity(friendEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads and maps a full row only to test whether it exists. The result is true exactly when
     * findFriendByUserId returns non-null, so an empty id or a failed query both give false.
     */
    public boolean isFriendExist(String friendId) {
        return findFriendByUserId(friendId) != null;
    }


    /**
     * Overwrites all fifteen mapped columns of each row whose FRIEND_INFO_ID matches the entity's
     * id, writing empty text for empty fields. The entity must be non-null; unlike saveOrUpdate,
     * this method neither checks it nor catches exceptions.
     */
    public void updateEntity(BaseUserEntity friendUserEntity) {
        String[] selectionArgs = new String[]{
                String.valueOf(friendUserEntity.getUserid())
        };
        String selection = FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_ID + " =?";
        update("TABLE_FRIEND_INFO_V106", dataBaseBuilder.toContentValues(friendUserEntity), selection, selectionArgs);
    }


    /**
     * Two-way mapping between BaseUserEntity and table columns. Both directions take their column
     * names from FriendInfoDataParams, so they agree with the query projection.
     */
    private static class FriendInfoDataBaseBuilder implements DataBaseManager.DataBaseBuilder<BaseUserEntity> {

        @Override
        public ContentValues toContentValues(BaseUserEntity friendUserEntity) {
            ContentValues values = new ContentValues();

            if (!TextUtils.isEmpty(friendUserEntity.getUserid())) {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_ID, friendUserEntity.getUserid());
            } else {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_ID, "");
            }

            if (!TextUtils.isEmpty(friendUserEntity.getNickname())) {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_NICKNAME, friendUserEntity.getNickname());
            } else {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_NICKNAME, "");
            }

            if (!TextUtils.isEmpty(friendUserEntity.getFaceJPG())) {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_FACE_JPG, friendUserEntity.getFaceJPG());
            } else {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_FACE_JPG, "");
            }

            if (!TextUtils.isEmpty(friendUserEntity.getLocation())) {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_LOCATION, friendUserEntity.getLocation());
            } else {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_LOCATION, "");
            }

            values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_AGE, friendUserEntity.getAge());

            if (!TextUtils.isEmpty(friendUserEntity.getSex())) {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_SEX, friendUserEntity.getSex());
            } else {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_SEX, "");
            }

            values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_VIP, friendUserEntity.getVipLevel());
            values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_USER_TYPE, friendUserEntity.getType());

            if (!TextUtils.isEmpty(friendUserEntity.getCreatedAt())) {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_JOIN_TIME, friendUserEntity.getCreatedAt());
            } else {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_JOIN_TIME, "");
            }

            // FRIEND_IS_GUAN_ZHU holds the entity's isfriend value, just as FRIEND_JOIN_TIME above
            // holds createdAt; fromCursor maps the same pairs back.
            values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_IS_GUAN_ZHU, friendUserEntity.getIsfriend());
            values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_IS_BLACK, friendUserEntity.getIsblack());
            values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_IS_CONTRACT, friendUserEntity.getIsContract());

            if (!TextUtils.isEmpty(friendUserEntity.getBakName())) {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_BAK_NAME, friendUserEntity.getBakName());
            } else {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_BAK_NAME, "");
            }

            if (!TextUtils.isEmpty(friendUserEntity.getWechatAccount())) {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_WECHAT_ACCOUNT, friendUserEntity.getWechatAccount());
            } else {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_WECHAT_ACCOUNT, "");
            }

            if (!TextUtils.isEmpty(friendUserEntity.getPhone())) {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_PHONE, friendUserEntity.getPhone());
            } else {
                values.put(FriendInfoDataParams.FriendInfoColumn.FRIEND_PHONE, "");
            }

            return values;
        }

        @Override
        public BaseUserEntity fromCursor(Cursor cursor) {
            int friendUserIdIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_ID);
            int friendUserNickNameIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_NICKNAME);
            int friendUserFaceJJPIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_FACE_JPG);
            int friendUserLocationIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_LOCATION);
            int friendUserAgeIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_AGE);
            int friendUserSexIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_SEX);
            int friendUserVipIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_INFO_VIP);
            int friendUserTypeIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_USER_TYPE);
            int friendUserCreatedIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_JOIN_TIME);
            int friendUserIsFriendIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_IS_GUAN_ZHU);
            int friendUserIsBlackIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_IS_BLACK);
            int isContractIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_IS_CONTRACT);
            int friendBakNameIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_BAK_NAME);
            int wxAccountIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_WECHAT_ACCOUNT);
            int phoneIndex = cursor.getColumnIndex(FriendInfoDataParams.FriendInfoColumn.FRIEND_PHONE);

            BaseUserEntity entity = new BaseUserEntity();
            entity.setUserid(cursor.getString(friendUserIdIndex));
            entity.setNickname(cursor.getString(friendUserNickNameIndex));
            entity.setFaceJPG(cursor.getString(friendUserFaceJJPIndex));
            entity.setLocation(cursor.getString(friendUserLocationIndex));
            entity.setAge(cursor.getInt(friendUserAgeIndex));
            entity.setSex(cursor.getString(friendUserSexIndex));
            entity.setVipLevel(cursor.getInt(friendUserVipIndex));
            entity.setType(cursor.getInt(friendUserTypeIndex));
            entity.setCreatedAt(cursor.getString(friendUserCreatedIndex));
            entity.setIsfriend(cursor.getInt(friendUserIsFriendIndex));
            entity.setIsblack(cursor.getInt(friendUserIsBlackIndex));
            entity.setIsContract(cursor.getInt(isContractIndex));
            entity.setBakName(cursor.getString(friendBakNameIndex));
            entity.setWechatAccount(cursor.getString(wxAccountIndex));
            entity.setPhone(cursor.getString(phoneIndex));
            return entity;
        }
    }
}
