/*
 * Response model that declares a data field of its own type. The outer envelope and the nested
 * data object therefore share one shape, and a "signature" key can be read at either level.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBase;
import com.google.gson.annotations.SerializedName;

public class VodSignEntity extends ResBase {

    /**
     * A self-typed field, so a nested "data" object parses into another VodSignEntity. It stays
     * null when the key is absent.
     */
    @SerializedName("data")
    private VodSignEntity data;
    @SerializedName("signature")
    private String        signature;

    public VodSignEntity getData() {
        return data;
    }

    public String getSignature() {
        return signature;
    }

    public void setData(VodSignEntity data) {
        this.data = data;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
