/*
 * Gson-mapped response whose payload is a list of child records, each of which can also be passed
 * between Android components as a Parcelable. ChildEntity sets the ResBaseT type argument to a
 * List of DataBean, so the response's data is that list. Each DataBean is filled from JSON keys
 * through its @SerializedName mappings. writeToParcel and the Parcel constructor copy the same
 * fourteen fields in one fixed order, which is what lets CREATOR rebuild an equal record on the
 * receiving side.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaranex.android.bean.ResBaseT;
import com.quaranex.android.jiajiao.user.publics.body.HeaderBody;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChildEntity extends ResBaseT<List<ChildEntity.DataBean>> {

    /**
     * Adds Parcelable on top of HeaderBody. Only the fields declared in this class are written to
     * a Parcel, so anything inherited from HeaderBody is not carried across by parcelling.
     */
    public static class DataBean extends HeaderBody implements Parcelable {

        /**
         * Two separate identifiers arrive under "child_id" and "id". Both are stored and parcelled
         * independently, and nothing here derives one from the other.
         */
        @SerializedName("child_id")
        private String childId;
        @SerializedName("id")
        private String id;
        /**
         * name and childName come from different keys and are kept side by side; no fallback from
         * one to the other happens in this class.
         */
        @SerializedName("name")
        private String name;
        @SerializedName("child_name")
        private String childName;
        /**
         * Kept as the raw JSON string with no parsing, so whatever format the server sends passes
         * through unchanged.
         */
        @SerializedName("birth_year")
        private String birthYear;
        @SerializedName("grade")
        private String grade;
        /**
         * Stored separately from grade; setting one never updates the other.
         */
        @SerializedName("gradestr")
        private String gradeStr;
        /**
         * Null when the key is absent. writeStringList and createStringArrayList keep that null
         * distinct from an empty list across a Parcel.
         */
        @SerializedName("expected_subjects")
        private List<String> expectedSubjects;
        @SerializedName("subjects")
        private List<String> subjects;
        @SerializedName("address")
        private String address;
        /**
         * These counters default to 0 when their keys are missing from the JSON, so a 0 here
         * cannot be told apart from an absent value.
         */
        @SerializedName("total_classes")
        private int totalClasses;
        @SerializedName("total_hours")
        private int totalHours;
        @SerializedName("makeup_hours")
        private int makeupHours;
        @SerializedName("created_at")
        private String createdAt;

        public String getChildId() {
            return childId;
        }

        public void setChildId(String childId) {
            this.childId = childId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChildName() {
            return childName;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public List<String> getExpectedSubjects() {
            return expectedSubjects;
        }

        public void setExpectedSubjects(List<String> expectedSubjects) {
            this.expectedSubjects = expectedSubjects;
        }

        public List<String> getSubjects() {
            return subjects;
        }

        public void setSubjects(List<String> subjects) {
            this.subjects = subjects;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getTotalClasses() {
            return totalClasses;
        }

        public void setTotalClasses(int totalClasses) {
            this.totalClasses = totalClasses;
        }

        public int getTotalHours() {
            return totalHours;
        }

        public void setTotalHours(int totalHours) {
            this.totalHours = totalHours;
        }

        public int getMakeupHours() {
            return makeupHours;
        }

        public void setMakeupHours(int makeupHours) {
            this.makeupHours = makeupHours;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getBirthYear() {
            return birthYear;
        }

        public void setBirthYear(String birthYear) {
            this.birthYear = birthYear;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getGradeStr() {
            return gradeStr;
        }

        public void setGradeStr(String gradeStr) {
            this.gradeStr = gradeStr;
        }

        /**
         * Android looks up this public static field by name to unparcel a DataBean.
         * createFromParcel delegates to the Parcel constructor, and newArray lets the framework
         * allocate typed arrays.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.childId);
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.childName);
            dest.writeString(this.birthYear);
            dest.writeString(this.grade);
            dest.writeString(this.gradeStr);
            dest.writeStringList(this.expectedSubjects);
            dest.writeStringList(this.subjects);
            dest.writeString(this.address);
            dest.writeInt(this.totalClasses);
            dest.writeInt(this.totalHours);
            dest.writeInt(this.makeupHours);
            dest.writeString(this.createdAt);
        }

        /**
         * Declared explicitly because adding the Parcel constructor removes the implicit default
         * one, and new DataBean() still needs it.
         */
        public DataBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them: seven strings, two
         * string lists, address, three ints, then createdAt.
         */
        protected DataBean(Parcel in) {
            this.childId = in.readString();
            this.id = in.readString();
            this.name = in.readString();
            this.childName = in.readString();
            this.birthYear = in.readString();
            this.grade = in.readString();
            this.gradeStr = in.readString();
            this.expectedSubjects = in.createStringArrayList();
            this.subjects = in.createStringArrayList();
            this.address = in.readString();
            this.totalClasses = in.readInt();
            this.totalHours = in.readInt();
            this.makeupHours = in.readInt();
            this.createdAt = in.readString();
        }
    }
}
