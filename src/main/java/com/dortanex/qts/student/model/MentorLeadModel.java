/*
 * Stores nine String values for one record through getter and setter pairs, with every field null
 * until set and nothing checked on the way in.
 */
package com.dortanex.qts.student.model;

public class MentorLeadModel {

    private String id;
    private String introduce;
    /**
     * level, tutortype and fans have no fixed range or type beyond String, so comparisons need
     * string equality or parsing by the caller; compared as text, "100" sorts below "20".
     */
    private String level;
    private String photoUrl;
    private String truename;
    private String tutortype;
    private String username;
    private String fans;
    /**
     * updatetime is stored exactly as set, and nothing here parses or formats it.
     */
    private String updatetime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getTutortype() {
        return tutortype;
    }

    public void setTutortype(String tutortype) {
        this.tutortype = tutortype;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
