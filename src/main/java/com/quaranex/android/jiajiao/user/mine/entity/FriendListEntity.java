/*
 * Friend list response; Gson fills its data from the JSON "data" array, and with no setter, only
 * deserialization populates it.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendListEntity extends BaseFriendEntity {

    @SerializedName("data")
    private List<BaseFriendEntity> data;

    public List<BaseFriendEntity> getData() {
        return data;
    }
}
