package com.quaranex.android.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Common head of every JSON response: a code (0 means success) and a message.
 */
public class ResBase {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;

    public boolean isSuccess() {
        return code == 0;
    }
}
