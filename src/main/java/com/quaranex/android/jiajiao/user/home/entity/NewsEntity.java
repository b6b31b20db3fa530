package com.quaranex.android.jiajiao.user.home.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One line of the scrolling news ticker.
 */
public class NewsEntity {
    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
