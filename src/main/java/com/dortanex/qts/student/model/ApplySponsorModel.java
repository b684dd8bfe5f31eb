/*
 * Holds one record of thirteen String fields, each with a plain getter and setter and no other
 * logic, so values are stored exactly as passed and read back unchanged. Nothing is parsed or
 * checked: times such as sponsortime, stoptime and updatetime stay text, and any field may be null
 * or empty. No constructor is declared, so Java supplies a public no-argument one, and a new
 * instance has every field null until its setter runs.
 */
package com.dortanex.qts.student.model;

public class ApplySponsorModel {
    private String id;
    private String username;
    private String truename;
    private String photoUrl;
    /**
     * Its accessors come first in the class even though the field sits in the middle of the list;
     * member order has no effect on behaviour.
     */
    private String userapply;
    private String title;
    private String posttype;
    private String city;
    /**
     * sponsortime and stoptime are both free text, so a caller must parse them before comparing
     * them as times; no format is enforced here.
     */
    private String sponsortime;
    private String stoptime;
    private String sponsoropport;
    private String actregion;
    private String updatetime;

    public String getUserapply() {
        return userapply;
    }

    public void setUserapply(String userapply) {
        this.userapply = userapply;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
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

    public String getPosttype() {
        return posttype;
    }

    public void setPosttype(String posttype) {
        this.posttype = posttype;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSponsortime() {
        return sponsortime;
    }

    public void setSponsortime(String sponsortime) {
        this.sponsortime = sponsortime;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public String getSponsoropport() {
        return sponsoropport;
    }

    public void setSponsoropport(String sponsoropport) {
        this.sponsoropport = sponsoropport;
    }

    public String getActregion() {
        return actregion;
    }

    public void setActregion(String actregion) {
        this.actregion = actregion;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
