/*
 * Holds one record mapped from JSON by Gson and passes it between Android components as a
 * Parcelable. Each of its 30 declared fields is written by writeToParcel and read back by the
 * Parcel constructor in declaration order, so the two methods form a fixed contract that must be
 * edited together. Neither method calls into HeaderBody, so whatever state that class holds is not
 * carried across a parcel. The nested PriceRangeBean parcels its own min and max and is embedded
 * through writeParcelable.
 */
package com.quaranex.android.jiajiao.user.demand.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaranex.android.jiajiao.user.publics.body.HeaderBody;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Getters and setters read and write the fields directly, with no validation or conversion.
 */
public class BaseDemandEntity extends HeaderBody implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("request_content")
    private String requestContent;
    @SerializedName("subjects")
    private List<String> subjects;
    /**
     * Gson fills this field from either "class_address" or "address", so both response shapes land
     * here; when serializing, only "class_address" is written.
     */
    @SerializedName(value = "class_address", alternate = {"address"})
    private String classAddress;
    @SerializedName("price_range")
    private PriceRangeBean priceRange;
    @SerializedName("teacher_employment_status")
    private String teacherEmploymentStatus;
    @SerializedName("teacher_gender")
    private String teacherGender;
    @SerializedName("published_at")
    private String publishedAt;
    /**
     * Absent JSON keys leave int fields such as this one at 0 and String fields at null, since
     * Gson only assigns the keys it finds.
     */
    @SerializedName("distance")
    private int distance;
    @SerializedName("viewnum")
    private int viewNum;
    @SerializedName("status")
    private int status;
    @SerializedName("child_id")
    private String childId;
    @SerializedName("grade")
    private String grade;
    /**
     * price, minPrice, maxPrice, priceRange and priceRangeStr come from separate JSON keys; no
     * method here derives one from another, so each holds only what the last parse or setter put
     * there.
     */
    @SerializedName("price")
    private float price;
    @SerializedName("negotiation_range")
    private int negotiationRange;
    @SerializedName("price_range_str")
    private String priceRangeStr;
    @SerializedName("share_link")
    private String shareLink;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    /**
     * The counters from total_hours to total_demands are plain ints taken from JSON; nothing here
     * sums or updates them.
     */
    @SerializedName("total_hours")
    private int totalHours;
    @SerializedName("vip_level")
    private int vipLevel;
    @SerializedName("total_contracts")
    private int totalContracts;
    @SerializedName("total_demands")
    private int totalDemands;
    @SerializedName("student_name")
    private String studentName;
    @SerializedName("gradestr")
    private String gradeStr;
    @SerializedName("birth_year")
    private int birthYear;
    @SerializedName("teacher_gender_text")
    private String teacherGenderText;
    @SerializedName("employment_status_text")
    private String employmentStatusText;
    @SerializedName("min_price")
    private float minPrice;
    @SerializedName("max_price")
    private float maxPrice;

    /**
     * Gives Gson a no-arg constructor to instantiate through before it assigns the parsed fields.
     */
    public BaseDemandEntity() {
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public String getChildId() {
        return childId;
    }

    public String getClassAddress() {
        return classAddress;
    }

    public int getDistance() {
        return distance;
    }

    public String getEmploymentStatusText() {
        return employmentStatusText;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeStr() {
        return gradeStr;
    }

    public int getId() {
        return id;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public int getNegotiationRange() {
        return negotiationRange;
    }

    public String getNickname() {
        return nickname;
    }

    public float getPrice() {
        return price;
    }

    public PriceRangeBean getPriceRange() {
        return priceRange;
    }

    public String getPriceRangeStr() {
        return priceRangeStr;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getRequestContent() {
        return requestContent;
    }

    public String getShareLink() {
        return shareLink;
    }

    public int getStatus() {
        return status;
    }

    public String getStudentName() {
        return studentName;
    }

    public List<String> getSubjects() {
        return subjects;
    }

    public String getTeacherEmploymentStatus() {
        return teacherEmploymentStatus;
    }

    public String getTeacherGender() {
        return teacherGender;
    }

    public String getTeacherGenderText() {
        return teacherGenderText;
    }

    public int getTotalContracts() {
        return totalContracts;
    }

    public int getTotalDemands() {
        return totalDemands;
    }

    public int getTotalHours() {
        return totalHours;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setClassAddress(String classAddress) {
        this.classAddress = classAddress;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEmploymentStatusText(String employmentStatusText) {
        this.employmentStatusText = employmentStatusText;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeStr(String gradeStr) {
        this.gradeStr = gradeStr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public void setNegotiationRange(int negotiationRange) {
        this.negotiationRange = negotiationRange;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceRange(PriceRangeBean priceRange) {
        this.priceRange = priceRange;
    }

    public void setPriceRangeStr(String priceRangeStr) {
        this.priceRangeStr = priceRangeStr;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setRequestContent(String requestContent) {
        this.requestContent = requestContent;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubjects(List<String> subjects) {
        this.subjects = subjects;
    }

    public void setTeacherEmploymentStatus(String teacherEmploymentStatus) {
        this.teacherEmploymentStatus = teacherEmploymentStatus;
    }

    public void setTeacherGender(String teacherGender) {
        this.teacherGender = teacherGender;
    }

    public void setTeacherGenderText(String teacherGenderText) {
        this.teacherGenderText = teacherGenderText;
    }

    public void setTotalContracts(int totalContracts) {
        this.totalContracts = totalContracts;
    }

    public void setTotalDemands(int totalDemands) {
        this.totalDemands = totalDemands;
    }

    public void setTotalHours(int totalHours) {
        this.totalHours = totalHours;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel holds no field names, so the Parcel constructor must read the same types in this
     * same sequence; one misplaced read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.requestContent);
        // writeStringList accepts a null list and createStringArrayList then returns null; a
        // non-null list comes back as an ArrayList whatever List type was stored.
        dest.writeStringList(this.subjects);
        dest.writeString(this.classAddress);
        // A null priceRange is written as null and read back as null.
        dest.writeParcelable(this.priceRange, flags);
        dest.writeString(this.teacherEmploymentStatus);
        dest.writeString(this.teacherGender);
        dest.writeString(this.publishedAt);
        dest.writeInt(this.distance);
        dest.writeInt(this.viewNum);
        dest.writeInt(this.status);
        dest.writeString(this.childId);
        dest.writeString(this.grade);
        dest.writeFloat(this.price);
        dest.writeInt(this.negotiationRange);
        dest.writeString(this.priceRangeStr);
        dest.writeString(this.shareLink);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.totalHours);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.totalContracts);
        dest.writeInt(this.totalDemands);
        dest.writeString(this.studentName);
        dest.writeString(this.gradeStr);
        dest.writeInt(this.birthYear);
        dest.writeString(this.teacherGenderText);
        dest.writeString(this.employmentStatusText);
        // minPrice and maxPrice close the stream; a new field should be appended at this same end
        // in both methods.
        dest.writeFloat(this.minPrice);
        dest.writeFloat(this.maxPrice);
    }

    /**
     * Builds an instance carrying only id; every other field keeps its default of null, 0 or 0f
     * until a setter runs.
     */
    public BaseDemandEntity(int id) {
        this.id = id;
    }

    /**
     * Called by CREATOR below; reads in the order writeToParcel wrote.
     */
    protected BaseDemandEntity(Parcel in) {
        this.id = in.readInt();
        this.requestContent = in.readString();
        this.subjects = in.createStringArrayList();
        this.classAddress = in.readString();
        // PriceRangeBean's class loader lets the parcel locate that class's CREATOR.
        this.priceRange = in.readParcelable(PriceRangeBean.class.getClassLoader());
        this.teacherEmploymentStatus = in.readString();
        this.teacherGender = in.readString();
        this.publishedAt = in.readString();
        this.distance = in.readInt();
        this.viewNum = in.readInt();
        this.status = in.readInt();
        this.childId = in.readString();
        this.grade = in.readString();
        this.price = in.readFloat();
        this.negotiationRange = in.readInt();
        this.priceRangeStr = in.readString();
        this.shareLink = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.totalHours = in.readInt();
        this.vipLevel = in.readInt();
        this.totalContracts = in.readInt();
        this.totalDemands = in.readInt();
        this.studentName = in.readString();
        this.gradeStr = in.readString();
        this.birthYear = in.readInt();
        this.teacherGenderText = in.readString();
        this.employmentStatusText = in.readString();
        this.minPrice = in.readFloat();
        this.maxPrice = in.readFloat();
    }

    /**
     * Android rebuilds a BaseDemandEntity from a parcel through this field; newArray allocates a
     * typed array of nulls.
     */
    public static final Creator<BaseDemandEntity> CREATOR = new Creator<BaseDemandEntity>() {
        @Override
        public BaseDemandEntity createFromParcel(Parcel source) {
            return new BaseDemandEntity(source);
        }

        @Override
        public BaseDemandEntity[] newArray(int size) {
            return new BaseDemandEntity[size];
        }
    };

    /**
     * Holds a lower and an upper price bound as floats; no method here compares or orders them.
     */
    public static class PriceRangeBean implements Parcelable {

        private float min;
        private float max;

        public float getMax() {
            return max;
        }

        public float getMin() {
            return min;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setMin(float min) {
            this.min = min;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes min before max, at the spot where BaseDemandEntity's writeParcelable places this
         * bean; the Parcel constructor reads them in that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.min);
            dest.writeFloat(this.max);
        }

        /**
         * With no other constructor declared, this Parcel-reading one is the only constructor
         * PriceRangeBean has.
         */
        protected PriceRangeBean(Parcel in) {
            this.min = in.readFloat();
            this.max = in.readFloat();
        }

        /**
         * Used when BaseDemandEntity's Parcel constructor calls readParcelable to rebuild the
         * nested bean.
         */
        public static final Creator<PriceRangeBean> CREATOR = new Creator<PriceRangeBean>() {
            @Override
            public PriceRangeBean createFromParcel(Parcel source) {
                return new PriceRangeBean(source);
            }

            @Override
            public PriceRangeBean[] newArray(int size) {
                return new PriceRangeBean[size];
            }
        };
    }
}
