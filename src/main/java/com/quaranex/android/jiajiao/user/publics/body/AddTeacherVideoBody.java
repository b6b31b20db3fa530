/*
 * JSON body that attaches a published video to the teacher's profile. It is filled only through
 * the setters, and Gson writes the values under snake_case keys together with any fields
 * HeaderBody holds.
 */
package com.quaranex.android.jiajiao.user.publics.body;

import com.google.gson.annotations.SerializedName;

/**
 * Registers a teaching video published to VOD with the teacher's profile.
 */
public class AddTeacherVideoBody extends HeaderBody {
    @SerializedName("video_id")
    private String videoId;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("cover_url")
    private String coverURL;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }
}
