/*
 * Gson-mapped response holding one teacher exam score record: a list of score entities, a total
 * score, a subject type string, a verification flag and a list of images.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherExamScoreEntity extends ResBaseT<TeacherExamScoreEntity.DataBean> {


    public static class DataBean implements Serializable {
        /**
         * Gson reads this list from either "scoelist" or "scores", whichever the JSON contains,
         * and writes it back under "scoelist". If both keys appear, the one read later wins.
         */
        @SerializedName(value = "scoelist", alternate = "scores")
        private List<ExamScoreEntity> scoelist;
        /**
         * Stored as sent and not summed from scoelist here, so the two values can disagree.
         */
        @SerializedName("total_score")
        private int totalScore;
        @SerializedName("subject_type")
        private String subjectType;
        @SerializedName("exam_score_verified")
        private int examScoreVerified;
        /**
         * Has no annotation, so Gson's default naming maps it to the key "imglist".
         */
        private List<TeacherVerifiedImageEntity> imglist;

        public int getExamScoreVerified() {
            return examScoreVerified;
        }

        public void setExamScoreVerified(int examScoreVerified) {
            this.examScoreVerified = examScoreVerified;
        }

        public List<TeacherVerifiedImageEntity> getImglist() {
            return imglist;
        }

        public void setImglist(List<TeacherVerifiedImageEntity> imglist) {
            this.imglist = imglist;
        }

        public List<ExamScoreEntity> getScoelist() {
            return scoelist;
        }

        public void setScoelist(List<ExamScoreEntity> scoelist) {
            this.scoelist = scoelist;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }

    }
}
