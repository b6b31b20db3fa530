/*
 * Holds a web link's id, link URL, page title, content and image URL, plus display options, and
 * implements Parcelable so the object can be written to and rebuilt from an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and with
 * the same types, and CREATOR rebuilds instances through that constructor.
 */
package com.quaranex.android.jiajiao.user.publics.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaranex.android.bean.ResBase;

public class WebLinkUrlEntity extends ResBase implements Parcelable {
    public String id;
    public String applinkurl;
    public String pagetitle;
    public String content;
    public String imgurl;

    public int urlType = 0;
    public byte[] parameter = null;
    public boolean isShare;
    /**
     * Starts true, so an instance built with the public constructor keeps this default until a
     * caller or a parcel read changes it.
     */
    public boolean isDirectFinish = true;

    public WebLinkUrlEntity() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.applinkurl);
        dest.writeString(this.pagetitle);
        dest.writeString(this.content);
        dest.writeString(this.imgurl);
        dest.writeInt(this.urlType);
        // writeByteArray also accepts a null parameter, and createByteArray returns null for it
        // again on the reading side.
        dest.writeByteArray(this.parameter);
        dest.writeByte(this.isShare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDirectFinish ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so changing one side alone
     * shifts every later read. Any nonzero byte reads back as true.
     */
    protected WebLinkUrlEntity(Parcel in) {
        this.id = in.readString();
        this.applinkurl = in.readString();
        this.pagetitle = in.readString();
        this.content = in.readString();
        this.imgurl = in.readString();
        this.urlType = in.readInt();
        this.parameter = in.createByteArray();
        this.isShare = in.readByte() != 0;
        this.isDirectFinish = in.readByte() != 0;
    }

    public static final Creator<WebLinkUrlEntity> CREATOR = new Creator<WebLinkUrlEntity>() {
        @Override
        public WebLinkUrlEntity createFromParcel(Parcel source) {
            return new WebLinkUrlEntity(source);
        }

        @Override
        public WebLinkUrlEntity[] newArray(int size) {
            return new WebLinkUrlEntity[size];
        }
    };
}
