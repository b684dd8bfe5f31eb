/*
 * Holds one part-time sign-up as plain strings with a getter and setter each. Every field starts
 * null and is returned exactly as it was set.
 */
package com.dortanex.qts.enterprise.model;

public class PartTimeJobAdmissionsModel {

    /**
     * A row carries three separate identifiers, id, jobid and uid, and a caller must pick the
     * right one for each request.
     */
    private String id;
    private String jobid;
    private String uid;
    private String jobtitle;
    /**
     * The property is photoUrl in camel case, unlike photourl in AssociListModel.
     */
    private String photoUrl;
    private String school;
    /**
     * status is free text; this class does not limit it to any set of values.
     */
    private String status;
    private String truename;
    private String updatetime;
    /**
     * usersex is a String, so how it is shown is left to the view that reads it.
     */
    private String usersex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public void setJobtitle(String jobtitle) {
        this.jobtitle = jobtitle;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getUsersex() {
        return usersex;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }
}
