/*
 * Gson-mapped response whose data is a list of invite reward payment records. Each record holds
 * the invitee, the payment time, the full amount, the invite amount and a payment status code.
 * Each record is a MultiItemEntity with its own fixed item type.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteRewardRecordsEntity extends ResBaseT<List<InviteRewardRecordsEntity.BaseData>> {


    public static class BaseData implements MultiItemEntity {
        @Override
        public int getItemType() {
            // Fixed at 3, unlike the 1 and 2 of the other invite entities, so a multi-type adapter
            // gives these rows their own layout.
            return 3;
        }

        @SerializedName("id")
        private int id;
        @SerializedName("invitee_id")
        private int inviteeId;
        /**
         * Kept as the server's string; no date parsing happens here.
         */
        @SerializedName("payment_time")
        private String paymentTime;
        /**
         * allAmount and inviteAmount are independent ints from the JSON. inviteAmount is not
         * computed from allAmount here, and both read 0 when their keys are missing.
         */
        @SerializedName("all_amount")
        private int allAmount;
        @SerializedName("invite_amount")
        private int inviteAmount;
        /**
         * Raw integer code passed through as sent. This class does not interpret it, and an absent
         * key reads as 0.
         */
        @SerializedName("invite_payment_status")
        private int invitePaymentStatus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getInviteeId() {
            return inviteeId;
        }

        public void setInviteeId(int inviteeId) {
            this.inviteeId = inviteeId;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public void setPaymentTime(String paymentTime) {
            this.paymentTime = paymentTime;
        }

        public int getAllAmount() {
            return allAmount;
        }

        public void setAllAmount(int allAmount) {
            this.allAmount = allAmount;
        }

        public int getInviteAmount() {
            return inviteAmount;
        }

        public void setInviteAmount(int inviteAmount) {
            this.inviteAmount = inviteAmount;
        }

        public int getInvitePaymentStatus() {
            return invitePaymentStatus;
        }

        public void setInvitePaymentStatus(int invitePaymentStatus) {
            this.invitePaymentStatus = invitePaymentStatus;
        }
    }

}
