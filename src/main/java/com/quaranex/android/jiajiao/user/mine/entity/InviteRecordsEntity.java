/*
 * Gson-mapped response holding a list of invite records, each with a record id, an invitee id and
 * a registration time kept as a raw string. Each record is also a MultiItemEntity, so a multi-type
 * list adapter can pick its layout from getItemType.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteRecordsEntity extends ResBaseT<List<InviteRecordsEntity.BaseData>> {

    public static class BaseData implements MultiItemEntity {
        @Override
        public int getItemType() {
            // Fixed at 2, distinct from the 1 and 3 returned by the other invite entities, so
            // records of this kind can be told apart when mixed in one multi-type list.
            return 2;
        }

        @SerializedName("id")
        private int id;
        @SerializedName("invitee_id")
        private int inviteeId;
        @SerializedName("registered_at")
        private String registeredAt;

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

        public String getRegisteredAt() {
            return registeredAt;
        }

        public void setRegisteredAt(String registeredAt) {
            this.registeredAt = registeredAt;
        }
    }

}
