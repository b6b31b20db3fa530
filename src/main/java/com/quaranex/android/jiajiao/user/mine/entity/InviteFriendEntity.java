/*
 * Gson response type whose data payload is one BaseData with the four share fields. BaseData has
 * getters and no setters, so only deserialization fills it.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

/**
 * What an invitation shares: title, text, link and picture.
 */
public class InviteFriendEntity extends ResBaseT<InviteFriendEntity.BaseData> {

    public static class BaseData {
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("link")
        private String link;
        /**
         * Mapped from the snake_case JSON key; the other three keys match their field names.
         */
        @SerializedName("img_url")
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
