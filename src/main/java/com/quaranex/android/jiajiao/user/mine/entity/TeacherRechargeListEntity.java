package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The services a teacher offers: name, price (yuan) per lesson of mins minutes.
 */
public class TeacherRechargeListEntity extends ResBaseT<List<TeacherRechargeListEntity.DataBean>> {

    /**
     * Serializable so AddChargeActivity can receive the item it edits.
     */
    public static class DataBean implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("price")
        private float price;
        @SerializedName("mins")
        private int mins;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        public int getMins() {
            return mins;
        }
    }
}
