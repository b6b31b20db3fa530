/*
 * Gson model for an image item that is also Parcelable, so it can travel between Android
 * components. The Parcel constructor reads fields in the order writeToParcel writes them, and the
 * nested data list goes through the same CREATOR. getImg expands the stored value with
 * AppUtil.toFullUrl, while setImg and the parcel keep the raw value.
 */
package com.quaranex.android.jiajiao.user.publics.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaranex.android.bean.ResBase;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VpImageEntity extends ResBase implements Parcelable {

    /**
     * Gson fills img from the key img or the key name; if both are present, the one processed last
     * wins.
     */
    @SerializedName(value = "img", alternate = "name")
    private String img;

    /**
     * -1 marks no local drawable; it has no SerializedName, so Gson fills it only from a key
     * spelled imgRes.
     */
    private int imgRes = -1;
    @SerializedName("id")
    private String id;
    @SerializedName("expertid")
    private String expertId;
    @SerializedName("imginfo")
    private String imgInfo;
    @SerializedName("orderid")
    private String orderId;
    @SerializedName("inserttime")
    private String insertTime;
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private int type;
    @SerializedName("data")
    private List<VpImageEntity> data;

    protected VpImageEntity(Parcel in) {
        id = in.readString();
        expertId = in.readString();
        imgInfo = in.readString();
        img = in.readString();
        imgRes = in.readInt();
        orderId = in.readString();
        insertTime = in.readString();
        url = in.readString();
        title = in.readString();
        type = in.readInt();
        // The order must match writeToParcel field for field; a field added at a different
        // position in each would shift every later value read.
        data = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<VpImageEntity> CREATOR = new Creator<VpImageEntity>() {
        @Override
        public VpImageEntity createFromParcel(Parcel in) {
            return new VpImageEntity(in);
        }

        @Override
        public VpImageEntity[] newArray(int size) {
            return new VpImageEntity[size];
        }
    };

    public List<VpImageEntity> getData() {
        return data;
    }

    public VpImageEntity(String img) {
        this.img = img;
    }

    /**
     * No-arg constructor Gson can use, so field initializers such as imgRes = -1 apply to parsed
     * objects.
     */
    public VpImageEntity() {
    }

    public String getExpertId() {
        return expertId;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        // Returns the expanded URL, so a value read here and passed back to setImg may differ from
        // the raw one stored.
        return AppUtil.getInstance().toFullUrl(img);
    }

    public String getImgInfo() {
        return imgInfo;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(expertId);
        dest.writeString(imgInfo);
        // Writes the raw img field, not getImg's expanded URL, so the receiver expands it again on
        // read.
        dest.writeString(img);
        dest.writeInt(imgRes);
        dest.writeString(orderId);
        dest.writeString(insertTime);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(type);
        // A null list is written with a marker and comes back as null through
        // createTypedArrayList.
        dest.writeTypedList(data);
    }
}
