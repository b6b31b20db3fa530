/*
 * Request body for an education record. It adds school, degree, major, graduation status, a
 * verification flag and an image list to the header fields, and Gson writes each under its
 * annotated snake_case key. It has only setters and no constructor that calls initData, so the
 * header fields keep their defaults until the caller runs initData before sending.
 */
package com.quaranex.android.jiajiao.user.publics.body;

import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddEducationBody extends HeaderBody {
    @SerializedName("imglist")
    private List<TeacherVerifiedImageEntity> imglist;
    @SerializedName("degree_level")
    private String degreeLevel;
    @SerializedName("degree_type")
    private String degreeType;
    @SerializedName("graduation_status")
    private String graduationStatus;
    /**
     * An int rather than a boxed value, so an unset flag is still serialized as 0 instead of being
     * omitted.
     */
    @SerializedName("isverify")
    private int isverify;
    @SerializedName("major")
    private String major;
    @SerializedName("school_id")
    private String schoolId;
    @SerializedName("school_name")
    private String schoolName;
    @SerializedName("school_short_name")
    private String schoolShortName;

    public void setDegreeLevel(String degreeLevel) {
        this.degreeLevel = degreeLevel;
    }

    public void setDegreeType(String degreeType) {
        this.degreeType = degreeType;
    }

    public void setGraduationStatus(String graduationStatus) {
        this.graduationStatus = graduationStatus;
    }

    public void setImglist(List<TeacherVerifiedImageEntity> imglist) {
        this.imglist = imglist;
    }

    public void setIsverify(int isverify) {
        this.isverify = isverify;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSchoolShortName(String schoolShortName) {
        this.schoolShortName = schoolShortName;
    }
}
