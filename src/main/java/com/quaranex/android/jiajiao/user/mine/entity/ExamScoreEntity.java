package com.quaranex.android.jiajiao.user.mine.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One exam subject and its score; Serializable so it can be returned in an Intent extra.
 */
public class ExamScoreEntity implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("score")
    private int score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
