/*
 * Response model whose payload type is DataBean. Gson fills each DataBean field from the
 * snake_case key named in its @SerializedName, so the Java field names can differ from the JSON
 * keys.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

public class AliPayEntity extends ResBaseT<AliPayEntity.DataBean> {


    public static class DataBean {

        @SerializedName("pay_params")
        private String payParams;
        @SerializedName("payment_id")
        private int paymentId;
        @SerializedName("order_no")
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayParams() {
            return payParams;
        }

        public int getPaymentId() {
            return paymentId;
        }

        public void setOrderNo(String order_no) {
            this.orderNo = order_no;
        }

        public void setPayParams(String pay_params) {
            this.payParams = pay_params;
        }

        public void setPaymentId(int payment_id) {
            this.paymentId = payment_id;
        }
    }
}
