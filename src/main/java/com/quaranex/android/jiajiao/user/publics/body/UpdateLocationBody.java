/*
 * Location update body that puts the given location string into the header location field before
 * signing.
 */
package com.quaranex.android.jiajiao.user.publics.body;

import com.google.gson.annotations.SerializedName;

public class UpdateLocationBody extends HeaderBody {
    @SerializedName("address")
    private String address;
    @SerializedName("type")
    private int type;

    public UpdateLocationBody(String location, String address, int type) {
        // initData runs later and replaces this value whenever the stored current location has
        // both coordinates positive.
        setLocation(location);
        this.address = address;
        this.type = type;
        initData(true);

    }
}
