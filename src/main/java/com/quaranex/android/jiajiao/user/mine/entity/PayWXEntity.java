package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBase;
import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay order parameters, named as the WeChat API names them. The data key is parsed as
 * another PayWXEntity, so the parameters can sit at top level or one level down.
 */
public class PayWXEntity extends ResBase {
    @SerializedName("data")
    private PayWXEntity data;
    @SerializedName("appid")
    private String appId;
    @SerializedName("partnerid")
    private String partnerId;
    @SerializedName("prepayid")
    private String prepayId;
    @SerializedName("package")
    private String packageStr;
    @SerializedName("noncestr")
    private String nonceStr;
    @SerializedName("timestamp")
    private String timeStamp;
    @SerializedName("sign")
    private String sign;

    public PayWXEntity getData() {
        return data;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
