/*
 * Names the columns of the friend-info table and lists the projection used to read it. Each
 * constant's value equals its own name and matches a column in the create statement of
 * FriendInfoDataBaseManagerAbstract. That class uses these names both to build rows and to read
 * them back.
 */
package com.quaranex.android.jiajiao.user.conversation.db.params;

import android.provider.BaseColumns;

public class FriendInfoDataParams {
    /**
     * Implementing BaseColumns also brings in _ID, the "_id" primary key column of the table,
     * which no constant here repeats.
     */
    public static class FriendInfoColumn implements BaseColumns {

        public static final String FRIEND_INFO_ID = "FRIEND_INFO_ID";

        public static final String FRIEND_INFO_NICKNAME = "FRIEND_INFO_NICKNAME";

        public static final String FRIEND_INFO_FACE_JPG = "FRIEND_INFO_FACE_JPG";

        public static final String FRIEND_INFO_AGE = "FRIEND_INFO_AGE";

        public static final String FRIEND_INFO_SEX = "FRIEND_INFO_SEX";

        public static final String FRIEND_INFO_VIP = "FRIEND_INFO_VIP";

        public static final String FRIEND_INFO_LOCATION = "FRIEND_INFO_LOCATION";

        public static final String FRIEND_JOIN_TIME = "FRIEND_JOIN_TIME";

        public static final String FRIEND_USER_TYPE = "FRIEND_USER_TYPE";

        public static final String FRIEND_IS_GUAN_ZHU = "FRIEND_IS_GUAN_ZHU";

        public static final String FRIEND_IS_CONTRACT = "FRIEND_IS_CONTRACT";

        public static final String FRIEND_IS_BLACK = "FRIEND_IS_BLACK";

        public static final String FRIEND_BAK_NAME = "FRIEND_BAK_NAME";

        public static final String FRIEND_WECHAT_ACCOUNT = "FRIEND_WECHAT_ACCOUNT";

        public static final String FRIEND_PHONE = "FRIEND_PHONE";

    }

    /**
     * Projection passed to the query in findFriendByUserId: all fifteen data columns, without _id.
     * Its order differs from the table's, which is harmless because rows are read by column name.
     * A column added to the table and builder must also be added here, or fromCursor cannot find
     * it.
     */
    public static final String[] columns = new String[]{
            FriendInfoColumn.FRIEND_INFO_ID,
            FriendInfoColumn.FRIEND_INFO_NICKNAME,
            FriendInfoColumn.FRIEND_INFO_FACE_JPG,
            FriendInfoColumn.FRIEND_INFO_LOCATION,
            FriendInfoColumn.FRIEND_INFO_AGE,
            FriendInfoColumn.FRIEND_INFO_SEX,
            FriendInfoColumn.FRIEND_INFO_VIP,
            FriendInfoColumn.FRIEND_USER_TYPE,
            FriendInfoColumn.FRIEND_JOIN_TIME,
            FriendInfoColumn.FRIEND_IS_GUAN_ZHU,
            FriendInfoColumn.FRIEND_IS_BLACK,
            FriendInfoColumn.FRIEND_BAK_NAME,
            FriendInfoColumn.FRIEND_IS_CONTRACT,
            FriendInfoColumn.FRIEND_WECHAT_ACCOUNT,
            FriendInfoColumn.FRIEND_PHONE
    };
}
