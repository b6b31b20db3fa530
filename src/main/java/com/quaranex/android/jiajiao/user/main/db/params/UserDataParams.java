/*
 * Lists the column projection that the user table query passes to SQLite, plus an empty
 * BaseColumns subclass.
 */
package com.quaranex.android.jiajiao.user.main.db.params;

import android.provider.BaseColumns;

public class UserDataParams {
    public static class UserColumn implements BaseColumns{
    }
    /**
     * The order differs from the create-table order; this does not matter, because the builder
     * looks each column up by name.
     */
    public static final String[] columns = {
            "USER_ID",
            "USER_MOBILE",
            "USER_F_ID",//推荐人id
            "USER_NICKNAME",
            "USER_FACE_JPG",
            "USER_MONEY",
            "USER_VIP",
            "USER_BLACK_LIST_COUNT",
            "USER_SEX",
            "USER_AGE",
            "USER_IS_HARASS",
            "USER_PLATFORM_CONTRACT_VERIFIED"
    };
}
