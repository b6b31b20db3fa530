/*
 * Gson-mapped mission response in which one class serves as both the envelope and each mission.
 * The top-level object extends ResBase, and its data list holds further MissionEntity items. Each
 * item carries a name, text, description, image and page addresses, a type code, a button label, a
 * day count and a gift amount. The fields have only getters and setters, so every value comes
 * straight from the JSON.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MissionEntity extends ResBase {

    /**
     * dest and missiontype are raw int codes passed through unchanged; they read 0 when their keys
     * are absent.
     */
    @SerializedName("dest")
    private int dest;
    @SerializedName("id")
    private String id;
    @SerializedName("adddays")
    private int adddays;
    @SerializedName("missionpageurl")
    private String missionpageurl;
    @SerializedName("missiontype")
    private int missiontype;
    @SerializedName("missiontext")
    private String missiontext;
    @SerializedName("missiondescription")
    private String missiondescription;
    @SerializedName("missionname")
    private String missionname;
    @SerializedName("missionjpgurl")
    private String missionjpgurl;
    @SerializedName("button")
    private String button;


    /**
     * Starts as "0", so a mission whose JSON lacks the key reports zero instead of null when
     * construction runs this initializer. An explicit JSON null still overwrites it, and the
     * amount stays a string that is never parsed here.
     */
    @SerializedName("giftmoney")
    private String giftmoney = "0";
    /**
     * A list of the same type, so each element can carry its own data list in turn. With no
     * setter, only deserialization fills it.
     */
    @SerializedName("data")
    private List<MissionEntity> data;


    public int getAdddays() {
        return adddays;
    }

    public String getButton() {
        return button;
    }

    public List<MissionEntity> getData() {
        return data;
    }

    public int getDest() {
        return dest;
    }

    public String getGiftmoney() {
        return giftmoney;
    }

    public String getId() {
        return id;
    }

    public String getMissiondescription() {
        return missiondescription;
    }

    public String getMissionjpgurl() {
        return missionjpgurl;
    }

    public String getMissionname() {
        return missionname;
    }

    public String getMissionpageurl() {
        return missionpageurl;
    }

    public String getMissiontext() {
        return missiontext;
    }

    public int getMissiontype() {
        return missiontype;
    }

    public void setAdddays(int adddays) {
        this.adddays = adddays;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setDest(int dest) {
        this.dest = dest;
    }

    public void setGiftmoney(String giftmoney) {
        this.giftmoney = giftmoney;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMissiondescription(String missiondescription) {
        this.missiondescription = missiondescription;
    }

    public void setMissionjpgurl(String missionjpgurl) {
        this.missionjpgurl = missionjpgurl;
    }

    public void setMissionname(String missionname) {
        this.missionname = missionname;
    }

    public void setMissionpageurl(String missionpageurl) {
        this.missionpageurl = missionpageurl;
    }

    public void setMissiontext(String missiontext) {
        this.missiontext = missiontext;
    }

    public void setMissiontype(int missiontype) {
        this.missiontype = missiontype;
    }
}
