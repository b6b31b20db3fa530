/*
 * Carries the fee breakdown of a contract. Gson fills BaseData from the data key with ids, service
 * details, each amount and the server's text for some of them. The amounts are float fields read
 * as sent; nothing here adds or checks them, so any total comes from the server. A few fields have
 * setters, so a BaseData can also be filled by hand.
 */
package com.quaranex.android.jiajiao.user.contract.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fee preview / confirm result of a contract. Amounts are in yuan; the *Str fields are the
 * server's explanations shown under the matching amount.
 */
public class ConfirmContractEntity extends ResBaseT<ConfirmContractEntity.BaseData> {

    /**
     * Serializable so it can travel in a Bundle to ContractDoneActivity; also built locally with
     * only id, fee and duration set.
     */
    public static class BaseData implements Serializable {
        /**
         * Ids and the type are ints that default to 0 when missing; contractType has no named
         * values here.
         */
        @SerializedName("contract_id")
        private int contractId;
        @SerializedName("service_id")
        private int serviceId;
        @SerializedName("contract_type")
        private int contractType;
        @SerializedName("service_content")
        private String serviceContent;
        @SerializedName("service_duration")
        private int serviceDuration;
        /**
         * Each amount defaults to 0 when its key is absent and each text to null. A screen
         * therefore cannot tell a missing discount from a zero one by the number alone.
         */
        @SerializedName("class_fee")
        private float classFee;
        @SerializedName("discount_amount")
        private float discountAmount;
        @SerializedName("discount_str")
        private String discountStr;
        @SerializedName("target_bonus")
        private float targetBonus;
        @SerializedName("contract_fee")
        private float contractFee;
        @SerializedName("coupon_amount")
        private float couponAmount;
        @SerializedName("coupon_str")
        private String couponStr;
        @SerializedName("balance_amount")
        private float balanceAmount;
        @SerializedName("pay_str")
        private String payStr;
        /**
         * Total and actual payment are separate fields, and no relation between them is computed
         * here.
         */
        @SerializedName("total_payment")
        private float totalPayment;
        @SerializedName("actual_payment")
        private float actualPayment;

        public int getContractId() {
            return contractId;
        }

        /**
         * Setters exist only for contract id, service id, service duration and class fee. Every
         * other field stays as parsed, or at its default in a locally built object.
         */
        public void setContractId(int contractId) {
            this.contractId = contractId;
        }

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public int getContractType() {
            return contractType;
        }

        public String getServiceContent() {
            return serviceContent;
        }

        public int getServiceDuration() {
            return serviceDuration;
        }

        public void setServiceDuration(int serviceDuration) {
            this.serviceDuration = serviceDuration;
        }

        public float getClassFee() {
            return classFee;
        }

        public void setClassFee(float classFee) {
            this.classFee = classFee;
        }

        public float getDiscountAmount() {
            return discountAmount;
        }

        public String getDiscountStr() {
            return discountStr;
        }

        public float getTargetBonus() {
            return targetBonus;
        }

        public float getContractFee() {
            return contractFee;
        }

        public float getCouponAmount() {
            return couponAmount;
        }

        public String getCouponStr() {
            return couponStr;
        }

        public float getBalanceAmount() {
            return balanceAmount;
        }

        public String getPayStr() {
            return payStr;
        }

        public float getTotalPayment() {
            return totalPayment;
        }

        public float getActualPayment() {
            return actualPayment;
        }
    }
}
