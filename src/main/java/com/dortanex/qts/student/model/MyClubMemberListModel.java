/*
 * Stores six String values for one record through plain accessors; every field is null until its
 * setter runs, and nothing is validated.
 */
package com.dortanex.qts.student.model;

public class MyClubMemberListModel {

    private String photoUrl;
    private String truename;
    private String username;
    /**
     * id and userid are separate fields, and setting one never updates the other, so code that
     * needs them to agree must set both.
     */
    private String id;
    private String updatetime;
    private String userid;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
