/*
 * Holds a city's id and name and carries them across Android Parcels. writeToParcel and the Parcel
 * constructor both handle id first and city_name second, and that shared order is what lets
 * CREATOR rebuild an equal object.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressCityInfo implements Parcelable {

    private String id;
    private String city_name;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "AddressCityInfo{" +
                "id='" + id + '\'' +
                ", city_name='" + city_name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.city_name);
    }

    public AddressCityInfo() {
    }

    /**
     * Reads must follow the write order exactly; swapping them would put the name into id and the
     * id into city_name.
     */
    protected AddressCityInfo(Parcel in) {
        this.id = in.readString();
        this.city_name = in.readString();
    }

    /**
     * Android reads this static field to unmarshal the class, both for single objects and for
     * arrays.
     */
    public static final Creator<AddressCityInfo> CREATOR = new Creator<AddressCityInfo>() {
        @Override
        public AddressCityInfo createFromParcel(Parcel source) {
            return new AddressCityInfo(source);
        }

        @Override
        public AddressCityInfo[] newArray(int size) {
            return new AddressCityInfo[size];
        }
    };
}
