/*
 * Request body for exam scores. It carries a score list, subject type, total score, verification
 * flag and image list on top of the header fields, with getters and setters for each. No
 * constructor calls initData, so the caller must stamp and sign the body before it is sent.
 */
package com.quaranex.android.jiajiao.user.publics.body;

import com.quaranex.android.jiajiao.user.mine.entity.ExamScoreEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddExamScoreBody extends HeaderBody {

    @SerializedName("imglist")
    private List<TeacherVerifiedImageEntity> imglist;
    @SerializedName("isverify")
    private int isverify;
    /**
     * Gson writes this list under the exact annotated key, so renaming the Java field leaves the
     * JSON key unchanged.
     */
    @SerializedName("scoelist")
    private List<ExamScoreEntity> scoelist;
    @SerializedName("subject_type")
    private String subjectType;
    /**
     * Defaults to 0 and is always serialized, even when never set.
     */
    @SerializedName("total_score")
    private int totalScore;

    public List<TeacherVerifiedImageEntity> getImglist() {
        return imglist;
    }

    public int getIsverify() {
        return isverify;
    }

    public List<ExamScoreEntity> getScoelist() {
        return scoelist;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setImglist(List<TeacherVerifiedImageEntity> imglist) {
        this.imglist = imglist;
    }

    public void setIsverify(int isverify) {
        this.isverify = isverify;
    }

    public void setScoelist(List<ExamScoreEntity> scoelist) {
        this.scoelist = scoelist;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}
