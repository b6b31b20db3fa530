/*
 * Defines a one-column projection, USER_ID, and an empty BaseColumns subclass.
 */
package com.quaranex.android.jiajiao.user.main.db.params;

import android.provider.BaseColumns;

public class UserBlackDataParams {

    public static class UserBlackColumn implements BaseColumns {
    }
    public static final String[] columns = {
            "USER_ID"
    };
}
