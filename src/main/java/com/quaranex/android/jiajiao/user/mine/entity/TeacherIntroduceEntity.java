/*
 * Gson-mapped response carrying one teacher introduction: bio and teaching style text, plus lists
 * of videos, album images, honor images and tutoring experiences. DataBean holds the lists as
 * delivered. VideoBean maps each video to an int id and three strings taken from "fileid",
 * "imgurl" and "url". Getters and setters only pass values through.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherIntroduceEntity extends ResBaseT<TeacherIntroduceEntity.DataBean> {


    public static class DataBean implements Serializable {

        /**
         * Both text fields are kept as received, null when their keys are absent.
         */
        @SerializedName("bio")
        private String bio;
        @SerializedName("teaching_style")
        private String teachingStyle;

        /**
         * Each list is null when its key is absent and empty when the JSON sends an empty array,
         * so callers see the two cases differently.
         */
        @SerializedName("videos")
        private List<VideoBean> videos;
        /**
         * albums and honors share the TeacherVerifiedImageEntity type but come from separate keys
         * and are never merged here.
         */
        @SerializedName("albums")
        private List<TeacherVerifiedImageEntity> albums;
        @SerializedName("honors")
        private List<TeacherVerifiedImageEntity> honors;
        @SerializedName("experiences")
        private List<TeacherTutoringExperience> experiences;

        public List<TeacherVerifiedImageEntity> getAlbums() {
            return albums;
        }

        public void setAlbums(List<TeacherVerifiedImageEntity> albums) {
            this.albums = albums;
        }

        public String getBio() {
            return bio;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public List<VideoBean> getVideos() {
            return videos;
        }

        public void setVideos(List<VideoBean> videos) {
            this.videos = videos;
        }

        public List<TeacherVerifiedImageEntity> getHonors() {
            return honors;
        }

        public void setHonors(List<TeacherVerifiedImageEntity> honors) {
            this.honors = honors;
        }

        public List<TeacherTutoringExperience> getExperiences() {
            return experiences;
        }

        public void setExperiences(List<TeacherTutoringExperience> experiences) {
            this.experiences = experiences;
        }

        public String getTeachingStyle() {
            return teachingStyle;
        }

        public void setTeachingStyle(String teachingStyle) {
            this.teachingStyle = teachingStyle;
        }

        /**
         * Maps one entry of the "videos" array. String fields left out of the JSON stay null, and
         * id stays 0.
         */
        public static class VideoBean {

            @SerializedName("id")
            private int id;
            /**
             * The JSON keys are lowercase ("fileid", "imgurl") while the fields are camel case.
             * The annotations bridge the two, so renaming a field leaves the key it reads
             * unchanged.
             */
            @SerializedName("fileid")
            private String fileId;
            @SerializedName("imgurl")
            private String imgUrl;
            @SerializedName("url")
            private String url;


            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFileId() {
                return fileId;
            }

            public void setFileId(String fileId) {
                this.fileId = fileId;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }
    }
}
