/*
 * Keeps user records in the SQLite table TABLE_USER_V106, one row per USER_ID, using the query,
 * insert and update helpers of the base manager. saveUser looks the id up first and then inserts
 * or updates, so repeated saves of one id rewrite a single row. The nested builder converts
 * entities to ContentValues and cursor rows back into entities. The table is created when the
 * database is created, and again on upgrade only if it is absent. Callers reach one lazily created
 * singleton, and every call shares the static builder.
 */
package com.quaranex.android.jiajiao.user.main.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.main.db.params.UserDataParams;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.db.AbstractMydDataBaseManager;
import com.quaranex.android.jiajiao.user.publics.db.DataBaseManager;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

public class UserDataBaseManagerAbstract extends AbstractMydDataBaseManager {
    /**
     * The builder holds no state, so one static copy serves every conversion.
     */
    private static UserDataBaseBuilder builder = new UserDataBaseBuilder();
    private static UserDataBaseManagerAbstract instance;
    private UserDataBaseManagerAbstract() {}

    /**
     * The lock is on the class object, so concurrent first calls still create only one instance;
     * every later call also takes the lock before returning.
     */
    public static UserDataBaseManagerAbstract getInstance() {
        synchronized (UserDataBaseManagerAbstract.class){
            if(instance == null) {
                instance = new UserDataBaseManagerAbstract();
            }
        }
        return instance;
    }

    private final String logTag = UserDataBaseManagerAbstract.class.getName();

    /**
     * False for an empty id, because queryUserById returns null before querying.
     */
    private boolean hasUser(String userid) {
        return queryUserById(userid) != null;
    }

    /**
     * "if not exists" makes this a no-op when the table is present, so repeated upgrades do not
     * fail; the statement matches the one in onDbCreate.
     */
    private void createUserTable(SQLiteDatabase db) {
        db.execSQL(
                "create table if not exists TABLE_USER_V106 (_id integer primary key,USER_ID varchar(100),USER_MOBILE varchar(50),USER_F_ID integer,USER_NICKNAME varchar(100),USER_FACE_JPG varchar(100),USER_MONEY double,USER_VIP integer,USER_BLACK_LIST_COUNT integer,USER_SEX varchar(50),USER_IS_HARASS integer,USER_PLATFORM_CONTRACT_VERIFIED integer,USER_AGE integer)"
        );
    }
    /**
     * Returns the first matching row as an entity, or null when the id is empty, nothing matches,
     * or any exception is thrown (its stack trace is printed).
     */
    public BaseUserEntity queryUserById(String userid){
        if(TextUtils.isEmpty(userid))return null;
        String[] argss = new String[] { userid };
        Cursor cursor = null;
        try {
            cursor = this.query("TABLE_USER_V106", UserDataParams.columns, "USER_ID =?",argss);
            if(cursor!=null && cursor.moveToFirst()) {
                return builder.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor even after the early return inside the try.
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    /**
     * Upsert by USER_ID: an empty id is never found, so such a user is inserted with USER_ID
     * stored as ""; a null user throws inside the try and is only printed.
     */
    public void saveUser(BaseUserEntity user) {
        try {
            if(!hasUser(user.getUserid())) {
                insert("TABLE_USER_V106", builder.toContentValues(user));
            }else{
                updateUser(user);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onDbCreate(SQLiteDatabase db) {
        LogUtils.logError(logTag, "onDBCreate");
        // The table is created only for a non-null, open database; the error-level log fires once
        // before and once inside this check.
        if(db!=null && db.isOpen()){
            LogUtils.logError(logTag, "onDBCreate");
            db.execSQL(
                    "create table if not exists TABLE_USER_V106 (_id integer primary key,USER_ID varchar(100),USER_MOBILE varchar(50),USER_F_ID integer,USER_NICKNAME varchar(100),USER_FACE_JPG varchar(100),USER_MONEY double,USER_VIP integer,USER_BLACK_LIST_COUNT integer,USER_SEX varchar(50),USER_IS_HARASS integer,USER_PLATFORM_CONTRACT_VERIFIED integer,USER_AGE integer)"
            );
        }
    }

    @Override
    public void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase only ensures the table exists; an existing table keeps its rows and
        // columns unchanged.
        if(oldVersion < newVersion) {
            createUserTable(db);
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUser(BaseUserEntity user){
        // A null user or empty id is ignored silently; otherwise all columns are rewritten in
        // every row whose USER_ID matches.
        if(user == null) return;
        if(TextUtils.isEmpty(user.getUserid())) return;
        String[] argss = new String []{user.getUserid()};
        update("TABLE_USER_V106",builder.toContentValues(user),"USER_ID =?",argss);
    }

    /**
     * Column keys here must match UserDataParams.columns, because fromCursor finds values by those
     * names in the query projection.
     */
    private static class UserDataBaseBuilder implements DataBaseManager.DataBaseBuilder<BaseUserEntity> {
        public ContentValues toContentValues(BaseUserEntity obj){
            ContentValues values = new ContentValues();
            // Empty or null text values are stored as "" so text columns never hold NULL; the
            // numeric fields below are written as they are.
            if(!TextUtils.isEmpty(obj.getUserid())){
                values.put("USER_ID", obj.getUserid());
            }else{
                values.put("USER_ID", "");
            }
            if(!TextUtils.isEmpty(obj.getPhone())){
                values.put("USER_MOBILE", obj.getPhone());
            }else{
                values.put("USER_MOBILE", "");
            }
            values.put("USER_F_ID", obj.getRecommendedId());
            if(!TextUtils.isEmpty(obj.getNickname())){
                values.put("USER_NICKNAME", obj.getNickname());
            }else{
                values.put("USER_NICKNAME", "");
            }

            if(!TextUtils.isEmpty(obj.getFaceJPG())){
                values.put("USER_FACE_JPG",obj.getFaceJPG());
            }else{
                values.put("USER_FACE_JPG", "");
            }


            values.put("USER_MONEY", obj.getMoney());
            values.put("USER_VIP", obj.getVipLevel());
            values.put("USER_BLACK_LIST_COUNT", obj.getBlackListCount());
            if(!TextUtils.isEmpty(obj.getSex())){
                values.put("USER_SEX", obj.getSex());
            }else{
                values.put("USER_SEX", "");
            }
            values.put("USER_AGE", obj.getAge());
            values.put("USER_IS_HARASS", obj.getIsharass());
            values.put("USER_PLATFORM_CONTRACT_VERIFIED",obj.getPlatformContractVerified());
           return values;
        }

        @Override
        public BaseUserEntity fromCursor(Cursor cursor) {
            // Each index is looked up by name, so the cursor must include all twelve columns, or
            // getColumnIndex returns -1. Only the current row is read; the caller positions and
            // closes the cursor.
            int index_user_id = cursor.getColumnIndex("USER_ID");
            int index_user_phone = cursor.getColumnIndex("USER_MOBILE");
            int index_user_r_id = cursor.getColumnIndex("USER_F_ID");
            int index_user_nickname = cursor.getColumnIndex("USER_NICKNAME");
            int index_user_face = cursor.getColumnIndex("USER_FACE_JPG");
            int index_user_money = cursor.getColumnIndex("USER_MONEY");
            int index_user_vip_level = cursor.getColumnIndex("USER_VIP");
            int index_user_blacklist = cursor.getColumnIndex("USER_BLACK_LIST_COUNT");
            int index_user_sex = cursor.getColumnIndex("USER_SEX");
            int index_user_age = cursor.getColumnIndex("USER_AGE");
            int index_user_platform_contract_verified = cursor.getColumnIndex("USER_PLATFORM_CONTRACT_VERIFIED");
            int index_is_harass = cursor.getColumnIndex("USER_IS_HARASS");
            BaseUserEntity u = new BaseUserEntity();
            u.setUserid(cursor.getString(index_user_id));
            u.setPhone(cursor.getString(index_user_phone));
            u.setRecommendedId(cursor.getInt(index_user_r_id));
            u.setNickname(cursor.getString(index_user_nickname));
            u.setFaceJPG(cursor.getString(index_user_face));
            u.setMoney(cursor.getDouble(index_user_money));
            u.setVipLevel(cursor.getInt(index_user_vip_level));
            u.setBlackListCount(cursor.getInt(index_user_blacklist));
            u.setSex(cursor.getString(index_user_sex));
            u.setAge(cursor.getInt(index_user_age));
            u.setIsharass(cursor.getInt(index_is_harass));
            u.setPlatformContractVerified(cursor.getInt(index_user_platform_contract_verified));
            return u;
        }
    }
}
