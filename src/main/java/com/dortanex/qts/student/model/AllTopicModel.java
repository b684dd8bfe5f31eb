/*
 * Holds one topic record as String fields, each with a plain getter and setter.
 */
package com.dortanex.qts.student.model;

public class AllTopicModel {

    /**
     * Fields start as null, and the setters store what they are given without checks. With no
     * equals or hashCode, instances compare by identity, not by id.
     */
    private String id;
    /**
     * isfollow is text rather than a boolean, so any test of it is a string comparison, and a null
     * value needs handling.
     */
    private String isfollow;
    /**
     * num and counts are also text and need parsing before arithmetic.
     */
    private String num;
    private String photoUrl;
    private String title;
    /**
     * truename and username are separate fields, and photoUrl and userphoto likewise hold two
     * distinct values.
     */
    private String truename;
    private String type;
    private String updatetime;
    private String content;
    private String counts;
    private String userid;
    private String username;
    private String userphoto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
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

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }
}
