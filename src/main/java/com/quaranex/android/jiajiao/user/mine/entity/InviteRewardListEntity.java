/*
 * Gson-mapped response listing reward rankings. Each entry holds a rank, a referrer id kept as a
 * string and an integer total reward, and is a MultiItemEntity with its own fixed item type.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteRewardListEntity extends ResBaseT<List<InviteRewardListEntity.BaseData>> {

    public static class BaseData implements MultiItemEntity {
        /**
         * Taken as sent by the server; no sorting or numbering by rank happens here.
         */
        @SerializedName("rank")
        private int rank;
        @SerializedName("referrer_id")
        private String referrerId;
        @SerializedName("total_reward")
        private int totalReward;

        @Override
        public int getItemType() {
            // Fixed at 1, while the invite record and reward record entities return 2 and 3, so
            // all three can sit in one multi-type adapter without clashing.
            return 1;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getReferrerId() {
            return referrerId;
        }

        public void setReferrerId(String referrerId) {
            this.referrerId = referrerId;
        }

        public int getTotalReward() {
            return totalReward;
        }

        public void setTotalReward(int totalReward) {
            this.totalReward = totalReward;
        }
    }
}
