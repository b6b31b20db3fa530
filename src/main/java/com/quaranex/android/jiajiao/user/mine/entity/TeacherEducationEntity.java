/*
 * Gson-mapped response carrying one teacher education record rather than a list. The record holds
 * degree level and type with separate text forms, graduation status, major, school id, full and
 * short school names, a school tag, a verification flag and a list of image entities. DataBean is
 * Serializable, so a record can be written with Java serialization as long as everything it
 * references is serializable too.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherEducationEntity extends ResBaseT<TeacherEducationEntity.DataBean> {


    /**
     * Java serialization of an instance also serializes imglist, so the element class of that list
     * must be serializable for it to succeed.
     */
    public static class DataBean implements Serializable {

        @SerializedName("degree_level")
        private String degreeLevel;
        /**
         * The _str fields are stored separately from degree_level and degree_type; nothing here
         * keeps the two forms in step when one is set.
         */
        @SerializedName("degree_level_str")
        private String degreeLevelStr;
        @SerializedName("degree_type")
        private String degreeType;
        @SerializedName("degree_type_str")
        private String degreeTypeStr;
        /**
         * Int flag from the JSON, 0 when the key is missing; this class does not interpret its
         * values.
         */
        @SerializedName("exam_score_verified")
        private int examScoreVerified;
        @SerializedName("graduation_status")
        private String graduationStatus;
        @SerializedName("major")
        private String major;
        /**
         * School id, name, short name and tag come from separate keys, each read as a string with
         * no link between them beyond the JSON.
         */
        @SerializedName("school_id")
        private String schoolId;
        @SerializedName("school_name")
        private String schoolName;
        @SerializedName("school_short_name")
        private String schoolShortName;
        @SerializedName("school_tag")
        private String schoolTag;

        private List<TeacherVerifiedImageEntity> imglist;

        public String getDegreeLevel() {
            return degreeLevel;
        }

        public void setDegreeLevel(String degreeLevel) {
            this.degreeLevel = degreeLevel;
        }

        public String getDegreeLevelStr() {
            return degreeLevelStr;
        }

        public void setDegreeLevelStr(String degreeLevelStr) {
            this.degreeLevelStr = degreeLevelStr;
        }

        public String getDegreeType() {
            return degreeType;
        }

        public void setDegreeType(String degreeType) {
            this.degreeType = degreeType;
        }

        public String getDegreeTypeStr() {
            return degreeTypeStr;
        }

        public void setDegreeTypeStr(String degreeTypeStr) {
            this.degreeTypeStr = degreeTypeStr;
        }

        public int getExamScoreVerified() {
            return examScoreVerified;
        }

        public void setExamScoreVerified(int examScoreVerified) {
            this.examScoreVerified = examScoreVerified;
        }

        public String getGraduationStatus() {
            return graduationStatus;
        }

        public void setGraduationStatus(String graduationStatus) {
            this.graduationStatus = graduationStatus;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getSchoolShortName() {
            return schoolShortName;
        }

        public void setSchoolShortName(String schoolShortName) {
            this.schoolShortName = schoolShortName;
        }

        public String getSchoolTag() {
            return schoolTag;
        }

        public void setSchoolTag(String schoolTag) {
            this.schoolTag = schoolTag;
        }

        public List<TeacherVerifiedImageEntity> getImglist() {
            return imglist;
        }

        public void setImglist(List<TeacherVerifiedImageEntity> imglist) {
            this.imglist = imglist;
        }
    }


}
