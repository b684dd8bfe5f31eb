/*
 * Holds six strings for one entry with plain getters and setters and no checks or conversion; each
 * is null until its setter runs.
 */
package com.dortanex.qts.student.model;

public class TopicFansModel {

    /**
     * expect_post keeps its underscore, and so do its accessors getExpect_post and setExpect_post;
     * anything that binds by property name uses that exact spelling.
     */
    private String expect_post;
    /**
     * isfollow is a string, not a boolean, so callers must compare its text themselves.
     */
    private String isfollow;
    private String photoUrl;
    private String truename;
    private String userid;
    private String username;

    public String getExpect_post() {
        return expect_post;
    }

    public void setExpect_post(String expect_post) {
        this.expect_post = expect_post;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
