package com.quaranex.android.jiajiao.user.publics.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A province, city or county of assets/region_list_data.json: its area code and name.
 */
public class RegionEntity {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
