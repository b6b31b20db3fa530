/*
 * Request body sending the available-hours list and a backup string. It has only setters and no
 * constructor, so the header fields stay unset until the caller runs initData.
 */
package com.quaranex.android.jiajiao.user.publics.body;

import com.quaranex.android.jiajiao.user.mine.entity.TimetableListEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateAvailableHoursBody extends HeaderBody {
    @SerializedName("available_hours")
    List<TimetableListEntity.DataBean> available_hours;
    @SerializedName("available_hours_bak")
    String available_hours_bak;

    public void setAvailable_hours(List<TimetableListEntity.DataBean> available_hours) {
        this.available_hours = available_hours;
    }

    public void setAvailable_hours_bak(String available_hours_bak) {
        this.available_hours_bak = available_hours_bak;
    }
}
