package com.quaranex.android.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Response whose payload sits under the data key.
 */
public class ResBaseT<T> extends ResBase {
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
