package com.quaranex.android.jiajiao.user.conversation.entity;

import com.google.gson.annotations.SerializedName;

/**
 * JSON payload of an IM custom message: the text to show and its message type.
 */
public class MsgLinkEntity {
    @SerializedName("msg")
    private String msg;
    @SerializedName("msg_type")
    private int msgType;

    public String getMsg() {
        return msg;
    }

    public int getMsgType() {
        return msgType;
    }
}
