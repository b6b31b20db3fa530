/*
 * Gson-mapped entry describing one block of tutoring experience, with a text description, an hour
 * count and a numeric id.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.google.gson.annotations.SerializedName;

public class TeacherTutoringExperience {

    @SerializedName("experience")
    private String experience;
    @SerializedName("hours")
    private int    hours;
    @SerializedName("id")
    private int    id;

    /**
     * Leaves id at 0, so a locally built entry carries no id until setId is called.
     */
    public TeacherTutoringExperience(String experience, int hours) {
        this.experience = experience;
        this.hours = hours;
    }

    public String getExperience() {
        return experience;
    }

    public int getHours() {
        return hours;
    }

    public int getId() {
        return id;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setId(int id) {
        this.id = id;
    }
}
