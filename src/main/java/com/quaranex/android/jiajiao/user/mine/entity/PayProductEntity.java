/*
 * Response type whose data payload is a list of DataBean, one per product, each read-only once
 * Gson fills it.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Recharge products a user can pick.
 */
public class PayProductEntity extends ResBaseT<List<PayProductEntity.DataBean>> {

    public static class DataBean {
        @SerializedName("id")
        private String id;
        /**
         * Kept as the server's string; no numeric parsing happens here.
         */
        @SerializedName("money")
        private String money;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }
    }
}
