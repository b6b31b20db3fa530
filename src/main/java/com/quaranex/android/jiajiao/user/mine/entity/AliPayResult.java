/*
 * Wraps the string map a payment call returns, copying its three keys into fields once at
 * construction. After that the getters and toString only read them.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import java.util.Map;

/**
 * Result map of the Alipay SDK's payV2: resultStatus ("9000" = paid), result and memo.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so the getters return null instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
