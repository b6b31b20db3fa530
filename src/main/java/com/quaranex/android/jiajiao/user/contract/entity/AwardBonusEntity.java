package com.quaranex.android.jiajiao.user.contract.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a reward-bonus request: the image that shows the reward.
 */
public class AwardBonusEntity extends ResBaseT<AwardBonusEntity.DataBean> {

    public static class DataBean {
        @SerializedName("award_image_link")
        private String awardImageLink;

        public String getAwardImageLink() {
            return awardImageLink;
        }
    }
}
