/*
 * Carries a teacher's identity record both ways. As a response it arrives as the data payload of
 * the ResBaseT wrapper. As a request the same DataBean is filled through its setters and sent
 * along with the inherited HeaderBody fields. Every field is a plain value with a getter and
 * setter, so nothing here checks the card number, gender or dates. Callers must supply values in
 * the form the server expects.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.quaranex.android.jiajiao.user.publics.body.HeaderBody;
import com.google.gson.annotations.SerializedName;

/**
 * A teacher's ID-card identity. DataBean is also the request body that submits it, so it carries
 * the common header fields.
 */
public class TeacherIdentityEntity extends ResBaseT<TeacherIdentityEntity.DataBean> {

    public static class DataBean extends HeaderBody {
        @SerializedName("real_name")
        private String realName;
        @SerializedName("card_id")
        private String cardId;
        /**
         * 1 male, 2 female.
         */
        @SerializedName("gender")
        private int gender;
        /**
         * This date and the two validity bounds below are free strings; no format is parsed or
         * enforced in this class.
         */
        @SerializedName("birth_date")
        private String birthDate;
        @SerializedName("id_card_address")
        private String idCardAddress;
        @SerializedName("id_card_valid_from")
        private String idCardValidFrom;
        @SerializedName("id_card_valid_to")
        private String idCardValidTo;
        /**
         * Card front, card back, and the teacher holding the card.
         */
        @SerializedName("img1")
        private String img1;
        @SerializedName("img2")
        private String img2;
        @SerializedName("img3")
        private String img3;

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        /**
         * Returns 0 when the JSON had no gender, since that is the int default and is neither
         * documented value.
         */
        public int getGender() {
            return gender;
        }

        /**
         * Accepts any int; nothing limits it to 1 or 2 before the body is sent.
         */
        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getIdCardAddress() {
            return idCardAddress;
        }

        public void setIdCardAddress(String idCardAddress) {
            this.idCardAddress = idCardAddress;
        }

        public String getIdCardValidFrom() {
            return idCardValidFrom;
        }

        public void setIdCardValidFrom(String idCardValidFrom) {
            this.idCardValidFrom = idCardValidFrom;
        }

        public String getIdCardValidTo() {
            return idCardValidTo;
        }

        public void setIdCardValidTo(String idCardValidTo) {
            this.idCardValidTo = idCardValidTo;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public String getImg3() {
            return img3;
        }

        public void setImg3(String img3) {
            this.img3 = img3;
        }

        @Override
        public String toString() {
            // Leaves out cardId, idCardAddress and the validity dates, so logged output omits the
            // card number and address while still showing the name, gender, birth date and image
            // values.
            return "DataBean{realName=" + realName + ", gender=" + gender + ", birthDate=" + birthDate
                    + ", img1=" + img1 + ", img2=" + img2 + ", img3=" + img3 + "}";
        }
    }
}
