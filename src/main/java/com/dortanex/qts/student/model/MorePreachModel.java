/*
 * Holds nine String values for one record behind getter and setter pairs.
 * RecruitInfoModel.ArrayBean.PreachmeetlistBean extends this class without adding members, so any
 * field added or renamed here also changes that subclass.
 */
package com.dortanex.qts.student.model;

public class MorePreachModel {

    private String content;
    /**
     * photourl and videourl are lower-case names, giving the accessors getPhotourl and
     * getVideourl, and any name-based mapping must match that spelling.
     */
    private String photourl;
    private String truename;
    private String updatetime;
    private String votes;
    /**
     * The accessors keep the underscore, as getYxj_id and setYxj_id, so JavaBeans-style tools see
     * the property name yxj_id.
     */
    private String yxj_id;
    private String title;
    private String username;
    private String videourl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public String getYxj_id() {
        return yxj_id;
    }

    public void setYxj_id(String yxj_id) {
        this.yxj_id = yxj_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}
