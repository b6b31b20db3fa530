/*
 * Parcelable, Gson-mapped record for an uploaded image, holding review and display photo names, a
 * skill, a verification status, a reject reason, a type and a tag. Gson fills it from JSON, while
 * writeToParcel and the Parcel constructor let it pass between Android components. Both methods
 * handle the same ten fields in one fixed order, including the code-only imgRes.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TeacherVerifiedImageEntity implements Parcelable {

    @SerializedName("id")
    private       int    id;
    @SerializedName("title")
    private       String title;
    @SerializedName("review_photo_name")
    private       String reviewPhotoName;
    @SerializedName("display_photo_name")
    private       String displayPhotoName;
    @SerializedName("skill")
    private       String skill;
    @SerializedName("verify_status")
    private       int    verifyStatus;
    @SerializedName("reject_reason")
    private       String rejectReason;
    @SerializedName("type")
    private       int    type;
    @SerializedName("showtag")
    private       String showTag;
    // Image resource set from code; not part of the JSON
    private       int    imgRes      = -1;
    /**
     * Static field used to regenerate object, individually or as arrays
     */
    public static final Creator<TeacherVerifiedImageEntity> CREATOR = new Creator<TeacherVerifiedImageEntity>() {
        // Android finds this creator through the CREATOR field name when reading the class back
        // from a Parcel.
        @Override
        public TeacherVerifiedImageEntity createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads fields in the exact order they
            // were written.
            return new TeacherVerifiedImageEntity(in);
        }

        @Override
        public TeacherVerifiedImageEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills the
            // slots.
            return new TeacherVerifiedImageEntity[size];
        }
    };

    /**
     * The explicit no-arg constructor lets Gson instantiate through it, so the imgRes initializer
     * of -1 applies to parsed objects.
     */
    public TeacherVerifiedImageEntity() {
    }

    /**
     * Sets only the display name; id, type and verifyStatus stay 0, the other strings stay null,
     * and imgRes stays -1.
     */
    public TeacherVerifiedImageEntity(String displayPhotoName) {
        this.displayPhotoName = displayPhotoName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public String getDisplayPhotoName() {
        return displayPhotoName;
    }

    public int getId() {
        return id;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getReviewPhotoName() {
        return reviewPhotoName;
    }

    public String getShowTag() {
        return showTag;
    }

    public String getSkill() {
        return skill;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setDisplayPhotoName(String displayPhotoName) {
        this.displayPhotoName = displayPhotoName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setReviewPhotoName(String reviewPhotoName) {
        this.reviewPhotoName = reviewPhotoName;
    }

    public void setShowTag(String showTag) {
        this.showTag = showTag;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    /**
     * Save the state of the object to the parcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of int and string writes must match the reads in the Parcel constructor one
        // for one. Adding, removing or reordering a field on only one side shifts every later read
        // onto the wrong value.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(reviewPhotoName);
        dest.writeString(displayPhotoName);
        dest.writeString(skill);
        dest.writeInt(verifyStatus);
        dest.writeString(rejectReason);
        dest.writeInt(type);
        dest.writeString(showTag);
        dest.writeInt(imgRes);
    }

    /**
     * Restores the object in the order written by writeToParcel.
     */
    protected TeacherVerifiedImageEntity(Parcel in) {

        // Reads id first because writeToParcel writes it first; each following read depends on
        // that same position.
        id = in.readInt();
        title = in.readString();
        reviewPhotoName = in.readString();
        displayPhotoName = in.readString();
        skill = in.readString();
        verifyStatus = in.readInt();
        rejectReason = in.readString();
        type = in.readInt();
        showTag = in.readString();
        imgRes = in.readInt();
    }

}
