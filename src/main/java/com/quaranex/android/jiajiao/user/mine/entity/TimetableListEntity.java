package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A teacher's weekly available hours, one cell per day and part of day.
 */
public class TimetableListEntity extends ResBaseT<List<TimetableListEntity.DataBean>> {

    /**
     * id is day (1-7) followed by part of day (0-2); status is 1, 0 or -1 as set by the teacher.
     */
    public static class DataBean {
        @SerializedName("id")
        private String id;
        @SerializedName("status")
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
