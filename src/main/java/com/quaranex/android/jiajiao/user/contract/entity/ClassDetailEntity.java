/*
 * Holds the parsed response for one lesson: Gson fills DataBean from the data key, with a
 * ParentInfoBean and a list of RecordBean nested inside. Each field is read from the JSON key
 * named in its annotation. A key absent from the response leaves the Java default: 0 for ints and
 * null for strings, for the parent object and for the recording list. Callers must therefore
 * null-check getParentInfo and getRecordings before using them.
 */
package com.quaranex.android.jiajiao.user.contract.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One lesson of a contract: times, durations (minutes), parent, recordings, feedback and rating.
 */
public class ClassDetailEntity extends ResBaseT<ClassDetailEntity.DataBean> {

    /**
     * Start and end times, feedback times and the score stay strings as the server sent them.
     * Nothing here parses them, so any formatting or arithmetic happens in the callers.
     */
    public static class DataBean {
        @SerializedName("class_number")
        private int classNumber;
        /**
         * Status is a plain int with no named values here. setStatus changes it on the parsed
         * object only and sends nothing to the server.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("end_time")
        private String endTime;
        /**
         * The three durations default to 0 when their keys are missing, so a lesson without an
         * actual or makeup duration reads as 0 minutes.
         */
        @SerializedName("service_duration")
        private int serviceDuration;
        @SerializedName("actual_duration")
        private int actualDuration;
        @SerializedName("makeup_duration")
        private int makeupDuration;
        @SerializedName("class_address")
        private String classAddress;
        @SerializedName("child_nickname")
        private String childNickname;
        /**
         * Null when parent_info is absent or null in the JSON.
         */
        @SerializedName("parent_info")
        private ParentInfoBean parentInfo;
        /**
         * Null, not an empty list, when the response has no recordings key.
         */
        @SerializedName("recordings")
        private List<RecordBean> recordings;
        /**
         * Feedback, comment and their times each have a setter, so a screen can write a new entry
         * into this object in place. Fields without setters keep what the server sent.
         */
        @SerializedName("teacher_feedback")
        private String teacherFeedback;
        @SerializedName("teacher_feedback_time")
        private String teacherFeedbackTime;
        @SerializedName("parent_comment")
        private String parentComment;
        @SerializedName("parent_comment_time")
        private String parentCommentTime;
        /**
         * Score is a String, so a missing value is null rather than 0.
         */
        @SerializedName("score")
        private String score;

        public int getClassNumber() {
            return classNumber;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getServiceDuration() {
            return serviceDuration;
        }

        public int getActualDuration() {
            return actualDuration;
        }

        public int getMakeupDuration() {
            return makeupDuration;
        }

        public String getClassAddress() {
            return classAddress;
        }

        public String getChildNickname() {
            return childNickname;
        }

        public ParentInfoBean getParentInfo() {
            return parentInfo;
        }

        public List<RecordBean> getRecordings() {
            return recordings;
        }

        public String getTeacherFeedback() {
            return teacherFeedback;
        }

        public void setTeacherFeedback(String teacherFeedback) {
            this.teacherFeedback = teacherFeedback;
        }

        public String getTeacherFeedbackTime() {
            return teacherFeedbackTime;
        }

        public void setTeacherFeedbackTime(String teacherFeedbackTime) {
            this.teacherFeedbackTime = teacherFeedbackTime;
        }

        public String getParentComment() {
            return parentComment;
        }

        public void setParentComment(String parentComment) {
            this.parentComment = parentComment;
        }

        public String getParentCommentTime() {
            return parentCommentTime;
        }

        public void setParentCommentTime(String parentCommentTime) {
            this.parentCommentTime = parentCommentTime;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        /**
         * Parent details from the parent_info object; parentId and vipLevel default to 0 when
         * their keys are missing.
         */
        public static class ParentInfoBean {
            @SerializedName("parent_id")
            private int parentId;
            @SerializedName("nickname")
            private String nickname;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("vip_level")
            private int vipLevel;

            public int getParentId() {
                return parentId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getVipLevel() {
                return vipLevel;
            }
        }

        /**
         * One recording of the lesson. localPath is set only for a recording made on this device
         * and not yet uploaded; duration is in seconds.
         */
        public static class RecordBean {
            /**
             * id defaults to 0 when the key is absent.
             */
            @SerializedName("id")
            private int id;
            @SerializedName("recording_name")
            private String recordingName;
            @SerializedName("recording_url")
            private String recordingUrl;
            @SerializedName("duration")
            private int duration;
            @SerializedName("inserted_at")
            private String insertedAt;
            private String localPath;

            public int getId() {
                return id;
            }

            public String getRecordingName() {
                return recordingName;
            }

            public String getRecordingUrl() {
                return recordingUrl;
            }

            public int getDuration() {
                return duration;
            }

            /**
             * setDuration is the only setter in RecordBean; every other field keeps its parsed
             * value.
             */
            public void setDuration(int duration) {
                this.duration = duration;
            }

            public String getInsertedAt() {
                return insertedAt;
            }

            public String getLocalPath() {
                return localPath;
            }

            @Override
            public String toString() {
                // Lists id, name, url, localPath and duration, but leaves out insertedAt.
                return "RecordBean{id=" + id + ", recordingName=" + recordingName + ", recordingUrl=" + recordingUrl
                        + ", localPath=" + localPath + ", duration=" + duration + "}";
            }
        }
    }
}
