/*
 * Holds one attendant entry as five String fields with plain getters and setters.
 */
package com.dortanex.qts.student.model;

public class AttendantsListModel {

    private String activid;
    /**
     * agr_integral is text, so it needs parsing before any sum, and it is null until set.
     */
    private String agr_integral;
    private String photoUrl;
    /**
     * truename and username are kept as separate values.
     */
    private String truename;
    private String username;

    public String getActivid() {
        return activid;
    }

    public void setActivid(String activid) {
        this.activid = activid;
    }

    public String getAgr_integral() {
        return agr_integral;
    }

    public void setAgr_integral(String agr_integral) {
        this.agr_integral = agr_integral;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
