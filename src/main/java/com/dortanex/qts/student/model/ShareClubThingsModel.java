/*
 * Stores seven text fields of one item behind getter and setter pairs, with no checks or
 * conversion; each field is null until its setter runs.
 */
package com.dortanex.qts.student.model;

public class ShareClubThingsModel {

    private String assocname;
    private String id;
    private String photourl;
    private String school;
    private String title;
    private String updatetime;
    /**
     * votes is held as a string, so a caller that counts or sorts by it must parse it and handle
     * null or non-numeric text itself.
     */
    private String votes;

    public String getAssocname() {
        return assocname;
    }

    public void setAssocname(String assocname) {
        this.assocname = assocname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
