/*
 * Holds one record mapped from JSON by Gson through the @SerializedName keys, and carries it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same fields in the same order, so a field added to one must be added to the other at the same
 * position. Two getters compute their result instead of returning the raw field: getFacejpg
 * expands the stored value through AppUtil, and isShowName combines a stored preference with the
 * record's own flag.
 */
package com.quaranex.android.jiajiao.user.demand.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaranex.android.bean.ResBase;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.google.gson.annotations.SerializedName;

public class AnswerEntity extends ResBase implements Parcelable {

    @SerializedName("aid")
    private String aid;
    @SerializedName("qid")
    private String qid;
    @SerializedName("uid")
    private String uid;
    @SerializedName("uname")
    private String uname;
    @SerializedName("facejpg")
    private String facejpg;
    @SerializedName("answertime")
    private String answertime;
    @SerializedName("zan")
    private int zan;
    @SerializedName("eighteenjin")
    private int eighteenjin;
    @SerializedName("isjincheack")
    private int isjincheack;
    @SerializedName("iszan")
    private int iszan;
    @SerializedName("answertime2")
    private String answertime2;
    @SerializedName("showname")
    private int showname;
    /**
     * A nested instance of the same type under the "data" key, so a JSON body whose record sits
     * inside "data" parses into an outer object holding an inner one; it is parcelled recursively.
     */
    @SerializedName("data")
    private AnswerEntity data;

    private String qUid;

    private String tempPath;

    public AnswerEntity() {
    }

    public String getAid() {
        return aid;
    }

    public String getAnswertime() {
        return answertime;
    }

    public String getAnswertime2() {
        return answertime2;
    }

    public AnswerEntity getData() {
        return data;
    }

    public int getEighteenjin() {
        return eighteenjin;
    }

    /**
     * Returns the stored value passed through AppUtil.toFullUrl, while setFacejpg and
     * writeToParcel work on the raw field, so a parcel round trip never converts the value twice.
     */
    public String getFacejpg() {
        return AppUtil.getInstance()
                .toFullUrl(facejpg);
    }

    public int getIsjincheack() {
        return isjincheack;
    }

    public int getIszan() {
        return iszan;
    }

    /**
     * msg is declared in ResBase, not here; neither writeToParcel nor the Parcel constructor
     * touches it, so it is not carried across a parcel.
     */
    public String getMsg() {
        return msg;
    }

    public String getQid() {
        return qid;
    }

    public int getShowname() {
        return showname;
    }

    public String getTempPath() {
        return tempPath;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public int getZan() {
        return zan;
    }

    public String getqUid() {
        return qUid;
    }

    /**
     * Reads the DataPreferences singleton on each call; true when that setting is on or showname
     * is exactly 1, so showname 0 or 2 with the setting off gives false.
     */
    public boolean isShowName() {
        return DataPreferences.getInstance()
                .isShowNameSetting() || showname == 1;
    }

    /**
     * Only the value 1 counts; 0, a negative or any other number reads as false.
     */
    public boolean isZan() {
        return iszan == 1;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAnswertime(String answertime) {
        this.answertime = answertime;
    }

    public void setAnswertime2(String answertime2) {
        this.answertime2 = answertime2;
    }

    public void setData(AnswerEntity data) {
        this.data = data;
    }

    public void setEighteenjin(int eighteenjin) {
        this.eighteenjin = eighteenjin;
    }

    public void setFacejpg(String facejpg) {
        this.facejpg = facejpg;
    }

    public void setIsjincheack(int isjincheack) {
        this.isjincheack = isjincheack;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setShowname(int showname) {
        this.showname = showname;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public void setqUid(String qUid) {
        this.qUid = qUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes qUid first even though it is declared last; the Parcel constructor reads in this
     * exact sequence, and a mismatch would shift every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qUid);
        dest.writeString(this.aid);
        dest.writeString(this.qid);
        dest.writeString(this.uid);
        dest.writeString(this.uname);
        dest.writeString(this.facejpg);
        dest.writeString(this.answertime);
        dest.writeInt(this.zan);
        dest.writeInt(this.eighteenjin);
        dest.writeInt(this.isjincheack);
        dest.writeInt(this.iszan);
        dest.writeString(this.answertime2);
        dest.writeInt(this.showname);
        dest.writeString(this.tempPath);
        // The nested data goes last with the same flags; a null here is written as null and
        // readParcelable returns null for it.
        dest.writeParcelable(this.data, flags);
    }

    protected AnswerEntity(Parcel in) {
        this.qUid = in.readString();
        this.aid = in.readString();
        this.qid = in.readString();
        this.uid = in.readString();
        this.uname = in.readString();
        this.facejpg = in.readString();
        this.answertime = in.readString();
        this.zan = in.readInt();
        this.eighteenjin = in.readInt();
        this.isjincheack = in.readInt();
        this.iszan = in.readInt();
        this.answertime2 = in.readString();
        this.showname = in.readInt();
        this.tempPath = in.readString();
        // AnswerEntity's class loader lets the parcel locate CREATOR for the nested instance.
        this.data = in.readParcelable(AnswerEntity.class.getClassLoader());
    }

    /**
     * Android rebuilds instances through this field; newArray only allocates a typed array of
     * nulls of the given size.
     */
    public static final Creator<AnswerEntity> CREATOR = new Creator<AnswerEntity>() {
        @Override
        public AnswerEntity createFromParcel(Parcel source) {
            return new AnswerEntity(source);
        }

        @Override
        public AnswerEntity[] newArray(int size) {
            return new AnswerEntity[size];
        }
    };
}
