/*
 * Maps a JSON response with Gson onto ResBaseT, typed by the nested DataBean. The payload holds a
 * BaseUserEntity under "info", a list of contracts under "contracts" and a list of timetable
 * entries under "available_hours". Each field is bound to its JSON key by @SerializedName, so the
 * Java names can differ from the keys. The plain getters and setters add no logic or checks.
 */
package com.quaranex.android.jiajiao.user.main.entity;

import com.quaranex.android.bean.ResBaseT;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TimetableListEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 教职详情
 */

public class TeacherUserEntity extends ResBaseT<TeacherUserEntity.DataBean> {

    /**
     * Gson leaves any field null when its key is absent from the JSON, so callers should expect
     * null lists and a null info.
     */
    public static class DataBean {

        @SerializedName("info")
        private BaseUserEntity info;
        @SerializedName("contracts")
        private List<ContractEntity> contracts;
        /**
         * The snake_case key "available_hours" fills the camelCase field; its elements reuse
         * TimetableListEntity.DataBean.
         */
        @SerializedName("available_hours")
        private List<TimetableListEntity.DataBean> availableHours;

        public List<TimetableListEntity.DataBean> getAvailableHours() {
            return availableHours;
        }

        public List<ContractEntity> getContracts() {
            return contracts;
        }

        public BaseUserEntity getInfo() {
            return info;
        }

        public void setAvailableHours(List<TimetableListEntity.DataBean> availableHours) {
            this.availableHours = availableHours;
        }

        public void setContracts(List<ContractEntity> contracts) {
            this.contracts = contracts;
        }

        public void setInfo(BaseUserEntity info) {
            this.info = info;
        }

        /**
         * One contract item; classnum and id are ints, so they default to 0 when their keys are
         * missing, while parentName stays null.
         */
        public static class ContractEntity {
            /**
             * classnum : 协议中排课数
             * id : 合同id
             * parent_name : 学生名字
             */

            @SerializedName("classnum")
            private int classnum;
            @SerializedName("id")
            private int id;
            @SerializedName("parent_name")
            private String parentName;

            public int getClassnum() {
                return classnum;
            }

            public int getId() {
                return id;
            }

            public String getParentName() {
                return parentName;
            }

            public void setClassnum(int classnum) {
                this.classnum = classnum;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setParentName(String parentName) {
                this.parentName = parentName;
            }
        }
    }

}
