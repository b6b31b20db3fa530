/*
 * Gson-mapped model of a teacher profile response whose payload is the nested DataBean. DataBean
 * collects the teacher's sections and reuses beans from sibling entity classes for hours,
 * education, exam scores, services and videos. CommentsBean, IntroductionBean and LocationBean
 * hold the sub-objects that exist only here. Each @SerializedName binds a JSON key to a field
 * whose Java name can differ. The classes only store values through plain getters and setters, so
 * there is no shared state and no call order to respect.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The type argument fixes the payload type of the generic base class to DataBean, so the nested
 * bean is the shape parsed for this response.
 */
public class TeacherNewEntity extends ResBaseT<TeacherNewEntity.DataBean> {


    /**
     * Each field stays null when its key is missing from the JSON, since nothing here assigns
     * defaults; callers must null-check every section before use.
     */
    public static class DataBean {

        @SerializedName("albums")
        private List<TeacherVerifiedImageEntity> albums;
        /**
         * The list element type is TimetableListEntity.DataBean, so the hour slots are parsed into
         * the same bean as the timetable list response.
         */
        @SerializedName("available_hours")
        private List<TimetableListEntity.DataBean>               availableHours;
        /**
         * The separate string key is parsed as-is; nothing in this class derives it from
         * availableHours or keeps the two in step.
         */
        @SerializedName("available_hours_bak")
        private String                                           availableHoursBak;
        @SerializedName("basic")
        private BaseUserEntity                                   basic;
        @SerializedName("comments")
        private List<CommentsBean>                               comments;
        @SerializedName("education")
        private TeacherEducationEntity.DataBean                  education;
        @SerializedName("exam_scores")
        private TeacherExamScoreEntity.DataBean                  examScores;
        @SerializedName("honors")
        private List<TeacherVerifiedImageEntity>                 honors;
        @SerializedName("introduction")
        private IntroductionBean                                 introduction;
        @SerializedName("location")
        private LocationBean                                     location;
        @SerializedName("services")
        private List<TeacherRechargeListEntity.DataBean>         services;
        /**
         * When reading, either "skills" or "skill" fills this list; when writing, Gson emits only
         * the primary name "skills".
         */
        @SerializedName(value = "skills", alternate = {"skill"})
        private List<String>                                     skills;
        @SerializedName("subjects")
        private List<String>                                     subjects;
        @SerializedName("teaching_experience")
        private List<TeacherTutoringExperience>                  teachingExperience;
        /**
         * The video entries reuse the nested VideoBean of TeacherIntroduceEntity rather than a
         * type declared here.
         */
        @SerializedName("videos")
        private List<TeacherIntroduceEntity.DataBean.VideoBean>  videos;

        /**
         * Getters hand back the stored reference with no copy, so changing a returned list changes
         * this bean's contents.
         */
        public List<TeacherVerifiedImageEntity> getAlbums() {
            return albums;
        }

        public List<TimetableListEntity.DataBean> getAvailableHours() {
            return availableHours;
        }

        public String getAvailableHoursBak() {
            return availableHoursBak;
        }

        public BaseUserEntity getBasic() {
            return basic;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public TeacherEducationEntity.DataBean getEducation() {
            return education;
        }

        public TeacherExamScoreEntity.DataBean getExamScores() {
            return examScores;
        }

        public List<TeacherVerifiedImageEntity> getHonors() {
            return honors;
        }

        public IntroductionBean getIntroduction() {
            return introduction;
        }

        public LocationBean getLocation() {
            return location;
        }

        public List<TeacherRechargeListEntity.DataBean> getServices() {
            return services;
        }

        public List<String> getSkills() {
            return skills;
        }

        public List<String> getSubjects() {
            return subjects;
        }

        public List<TeacherTutoringExperience> getTeachingExperience() {
            return teachingExperience;
        }

        public List<TeacherIntroduceEntity.DataBean.VideoBean> getVideos() {
            return videos;
        }

        /**
         * Setters store the argument directly with no null or range checks.
         */
        public void setAlbums(List<TeacherVerifiedImageEntity> albums) {
            this.albums = albums;
        }

        public void setAvailableHours(List<TimetableListEntity.DataBean> availableHours) {
            this.availableHours = availableHours;
        }

        public void setAvailableHoursBak(String availableHoursBak) {
            this.availableHoursBak = availableHoursBak;
        }

        public void setBasic(BaseUserEntity basic) {
            this.basic = basic;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        public void setEducation(TeacherEducationEntity.DataBean education) {
            this.education = education;
        }

        public void setExamScores(TeacherExamScoreEntity.DataBean examScores) {
            this.examScores = examScores;
        }

        public void setHonors(List<TeacherVerifiedImageEntity> honors) {
            this.honors = honors;
        }

        public void setIntroduction(IntroductionBean introduction) {
            this.introduction = introduction;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public void setServices(List<TeacherRechargeListEntity.DataBean> services) {
            this.services = services;
        }

        public void setSkills(List<String> skills) {
            this.skills = skills;
        }

        public void setSubjects(List<String> subjects) {
            this.subjects = subjects;
        }

        public void setTeachingExperience(List<TeacherTutoringExperience> teachingExperience) {
            this.teachingExperience = teachingExperience;
        }

        public void setVideos(List<TeacherIntroduceEntity.DataBean.VideoBean> videos) {
            this.videos = videos;
        }

    }

    /**
     * One comment entry from the comments array.
     */
    public static class CommentsBean {

        @SerializedName("content")
        private String content;
        @SerializedName("created_at")
        private String createdAt;
        /**
         * The "0" initializer survives parsing only when "price" is absent, because Gson builds
         * this class through its implicit no-arg constructor before filling fields.
         */
        @SerializedName("price")
        private String money = "0";
        @SerializedName("parent_name")
        private String parentName;
        @SerializedName("score")
        private String score;
        /**
         * The JSON key "parent_id" is bound to the Java field userid, so code and JSON use
         * different names for it.
         */
        @SerializedName("parent_id")
        private String userid;
        /**
         * Stays 0 when "vip" is missing, as it is a primitive int.
         */
        @SerializedName("vip")
        private int    vip;

        public String getContent() {
            return content;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getMoney() {
            return money;
        }

        public String getParentName() {
            return parentName;
        }

        public String getScore() {
            return score;
        }

        public String getUserid() {
            return userid;
        }

        public int getVip() {
            return vip;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

    }

    /**
     * Sub-object for the "introduction" key, holding two free-text strings.
     */
    public static class IntroductionBean {

        @SerializedName("bio")
        private String bio;
        @SerializedName("teaching_style")
        private String teachingStyle;

        public String getBio() {
            return bio;
        }

        public String getTeachingStyle() {
            return teachingStyle;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public void setTeachingStyle(String teachingStyle) {
            this.teachingStyle = teachingStyle;
        }

    }

    /**
     * Sub-object for the "location" key.
     */
    public static class LocationBean {

        @SerializedName("address")
        private String address;
        /**
         * Kept as a string, so any arithmetic on the distance needs parsing by the caller.
         */
        @SerializedName("distance")
        private String distance;
        /**
         * Primitive int, so a missing "visit_range" reads as 0, which is indistinguishable from a
         * real zero.
         */
        @SerializedName("visit_range")
        private int    visitRange;
        /**
         * Parsed independently of visitRange; nothing here keeps the two fields consistent.
         */
        @SerializedName("visit_range_bak")
        private String visitRangeBak;

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public int getVisitRange() {
            return visitRange;
        }

        public String getVisitRangeBak() {
            return visitRangeBak;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setVisitRange(int visitRange) {
            this.visitRange = visitRange;
        }

        public void setVisitRangeBak(String visitRangeBak) {
            this.visitRangeBak = visitRangeBak;
        }

    }
}
