/*
 * Gson model for a response whose data field nests another instance of the same class, so callid
 * and maxsessiontime can be read at either level. The constants give the call-style and operation
 * codes, and DataTRTCPreferences stores the call style.
 */
package com.quaranex.android.jiajiao.user.publics.entity;

import com.quaranex.android.bean.ResBase;
import com.google.gson.annotations.SerializedName;

public class AgroaCallIdEntity extends ResBase {

    /**
     * 2:会议式
     * 1：一对一
     */
    public static final int AGROA_CALL_TYPE_MEETING = 2;
    public static final int AGROA_CALL_TYPE_NORMAL = 1;

    /**
     * 1：发起聊天
     * 2：挂断聊天
     */
    public static final int AGROA_OPERATION_TYPE_CONNECT = 1;
    public static final int AGROA_OPERATION_TYPE_DISCONNECT = 2;

    @SerializedName("callid")
    private String callId;

    @SerializedName("maxsessiontime")
    private String maxSessionTime;

    @SerializedName("data")
    private AgroaCallIdEntity data;

    public String getCallId() {
        return callId;
    }

    public AgroaCallIdEntity getData() {
        return data;
    }

    public String getMaxSessionTime() {
        return maxSessionTime;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setMaxSessionTime(String maxSessionTime) {
        this.maxSessionTime = maxSessionTime;
    }
}
