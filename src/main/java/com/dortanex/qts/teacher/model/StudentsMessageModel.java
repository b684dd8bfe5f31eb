/*
 * Data holder for one student message: string fields for the author, text, time and vote count,
 * plus the replies as a list of TwoLevelMessage items. Every setter stores its argument as given
 * with no check, and every field never set reads as null.
 */
package com.dortanex.qts.teacher.model;

import java.util.List;

public class StudentsMessageModel {

    private String content;
    private String id;
    private String personal_tags;
    private String photoUrl;
    /**
     * The getter hands out this same list and the setter keeps the caller's list without copying
     * it, so changes on either side show in the model. It is null until set.
     */
    private List<TwoLevelMessage> replycontent;
    private String school;
    private String truename;
    private String usersex;
    private String updatetime;
    private String username;
    /**
     * Kept as text, so a caller that counts or sorts by votes has to parse it and handle null or
     * non-numeric values.
     */
    private String votes;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonal_tags() {
        return personal_tags;
    }

    public void setPersonal_tags(String personal_tags) {
        this.personal_tags = personal_tags;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public List<TwoLevelMessage> getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(List<TwoLevelMessage> replycontent) {
        this.replycontent = replycontent;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getUsersex() {
        return usersex;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }
}
