/*
 * Holds one job sign-up record as plain strings with a getter and setter each. Every field starts
 * null and keeps exactly what its setter was given.
 */
package com.dortanex.qts.enterprise.model;

public class WorkAdmissionsModel {

    private String jobid;
    /**
     * The record has rcid, jobid and uid but no plain id field, so a caller must take rcid or
     * jobid rather than an id getter.
     */
    private String rcid;
    private String uid;
    private String jobtitle;
    private String photoUrl;
    private String school;
    /**
     * status and type are free text; this class does not limit either to any set of values.
     */
    private String status;
    private String type;
    /**
     * The name is uname here, while PartTimeJobAdmissionsModel uses truename for its name field.
     */
    private String uname;
    private String updatetime;
    /**
     * ureason is just text with no length or content check.
     */
    private String ureason;
    private String usersex;

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getRcid() {
        return rcid;
    }

    public void setRcid(String rcid) {
        this.rcid = rcid;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUreason() {
        return ureason;
    }

    public void setUreason(String ureason) {
        this.ureason = ureason;
    }

    public String getUsersex() {
        return usersex;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }
}
