/*
 * Models the home screen response. Gson fills DataBean from the data key with seven lists
 * (banners, subject images, recent contracts, style videos, award images, teachers and articles)
 * plus the invite-friends flag. Each list maps to its own small bean except the teachers, which
 * reuse BaseUserEntity. A list whose key is absent stays null rather than empty, so callers check
 * each one before binding it.
 */
package com.quaranex.android.jiajiao.user.home.entity;

import com.quaranex.android.bean.ResBaseT;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Everything the home screen shows, in one response.
 */
public class HomeEntity extends ResBaseT<HomeEntity.DataBean> {

    public static class DataBean {
        /**
         * Each banner carries a title, an image to show and a url to open; any of them is null
         * when its key is missing.
         */
        @SerializedName("banner")
        private List<BannerBean> banner;
        @SerializedName("subject_images")
        private List<SubjectImagesBean> subjectImages;
        /**
         * Recent contracts shown on the home screen, one ContractDynamicsBean per entry.
         */
        @SerializedName("contract_dynamics")
        private List<ContractDynamicsBean> contractDynamics;
        @SerializedName("teaching_style")
        private List<TeachingStyleBean> teachingStyle;
        /**
         * Award entries carry only an image url each.
         */
        @SerializedName("teaching_awards")
        private List<TeachingAwardsBean> teachingAwards;
        /**
         * Teachers use the shared user bean, so their fields follow BaseUserEntity and not a
         * home-specific type.
         */
        @SerializedName("teacher_list")
        private List<BaseUserEntity> teacherList;
        @SerializedName("article_list")
        private List<ArticleListBean> articleList;
        /**
         * 1 shows the invite-friends icon.
         */
        @SerializedName("show_invite_friends")
        private int showInviteFriends;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<SubjectImagesBean> getSubjectImages() {
            return subjectImages;
        }

        public List<ContractDynamicsBean> getContractDynamics() {
            return contractDynamics;
        }

        public List<TeachingStyleBean> getTeachingStyle() {
            return teachingStyle;
        }

        public List<TeachingAwardsBean> getTeachingAwards() {
            return teachingAwards;
        }

        public List<BaseUserEntity> getTeacherList() {
            return teacherList;
        }

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        /**
         * An absent key gives 0, the same as any value other than 1.
         */
        public int getShowInviteFriends() {
            return showInviteFriends;
        }

        /**
         * Title, image and link of one banner, each read as a plain string.
         */
        public static class BannerBean {
            @SerializedName("title")
            private String title;
            @SerializedName("img_url")
            private String imgUrl;
            @SerializedName("url")
            private String url;

            public String getTitle() {
                return title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * A subject image: a name and a url, both null when absent.
         */
        public static class SubjectImagesBean {
            @SerializedName("name")
            private String name;
            @SerializedName("url")
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Every field here, even the teacher id and the price, is a String as sent. A caller
         * parses them itself before any arithmetic or id lookup.
         */
        public static class ContractDynamicsBean {
            @SerializedName("teacher_id")
            private String teacherId;
            @SerializedName("teacher_name")
            private String teacherName;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("price")
            private String price;

            public String getTeacherId() {
                return teacherId;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getPrice() {
                return price;
            }
        }

        /**
         * A teacher's style video: url plays it, imgUrl is its cover (url is the fallback cover).
         */
        public static class TeachingStyleBean {
            /**
             * Teacher name and avatar are strings read as sent, shown next to the video.
             */
            @SerializedName("teacher_name")
            private String teacherName;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("img_url")
            private String imgUrl;
            @SerializedName("url")
            private String url;
            /**
             * fileId is kept as a string next to the url and is read only through its getter.
             */
            @SerializedName("file_id")
            private String fileId;

            public String getTeacherName() {
                return teacherName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getFileId() {
                return fileId;
            }
        }

        /**
         * Holds just one image url per award.
         */
        public static class TeachingAwardsBean {
            @SerializedName("image_url")
            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }
        }

        /**
         * The article id and both counts are ints that default to 0; createdAt is a raw string.
         */
        public static class ArticleListBean {
            @SerializedName("id")
            private int id;
            @SerializedName("title")
            private String title;
            @SerializedName("content")
            private String content;
            @SerializedName("thumb")
            private String thumb;
            /**
             * url is the link of the article itself, separate from the thumb image.
             */
            @SerializedName("url")
            private String url;
            @SerializedName("author_nickname")
            private String authorNickname;
            @SerializedName("author_avatar")
            private String authorAvatar;
            @SerializedName("created_at")
            private String createdAt;
            /**
             * View and like counts are read once with the response; nothing here updates them.
             */
            @SerializedName("view_count")
            private int viewCount;
            @SerializedName("like_count")
            private int likeCount;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getThumb() {
                return thumb;
            }

            public String getUrl() {
                return url;
            }

            public String getAuthorNickname() {
                return authorNickname;
            }

            public String getAuthorAvatar() {
                return authorAvatar;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public int getViewCount() {
                return viewCount;
            }

            public int getLikeCount() {
                return likeCount;
            }
        }
    }
}
