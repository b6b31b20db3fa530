/*
 * Request body naming the user id to block and an array of block type codes. It is signed with the
 * user's credentials in the constructor.
 */
package com.quaranex.android.jiajiao.user.publics.body;

import com.google.gson.annotations.SerializedName;

public class BlackFriendBody extends HeaderBody {
    @SerializedName("block_id")
    String blockId;
    @SerializedName("block_types")
    int[] blackType;

    public BlackFriendBody(String blockId, int[] blackType) {
        this.blockId = blockId;
        this.blackType = blackType;
        initData(true);
    }
}
