/*
 * Holds one record as nineteen text fields with a getter and setter each, and no other logic.
 * Every field starts as null and changes only through its setter, which stores the given reference
 * as is. No value is checked, trimmed or parsed, so fields such as acttime, stoptime or applynum
 * stay strings, and any conversion or comparison falls to the caller. The class does not override
 * equals or hashCode, so two instances with the same values count as different objects in sets and
 * maps.
 */
package com.dortanex.qts.student.model;

/**
 * The accessors follow the getX/setX naming pattern with one pair per field, so anything that
 * binds values by property name sees nineteen properties. Renaming an accessor pair changes the
 * property name that such binding would use.
 */
public class ReleaseSponsorMdel {

    /**
     * acttime and stoptime are separate strings; nothing here ties one to the other or checks
     * their order.
     */
    private String acttime;
    private String applynum;
    private String applytype;
    private String city;
    private String id;
    private String photourl;
    private String place;
    private String sponsor;
    /**
     * state and statedescription are set independently, and nothing here derives one from the
     * other or keeps them consistent.
     */
    private String state;
    private String stoptime;
    private String title;
    private String url;
    private String introduce;
    private String returntype;
    private String statedescription;
    private String truename;
    private String type;
    private String updatetime;
    private String username;

    public String getActtime() {
        return acttime;
    }

    public void setActtime(String acttime) {
        this.acttime = acttime;
    }

    public String getApplynum() {
        return applynum;
    }

    public void setApplynum(String applynum) {
        this.applynum = applynum;
    }

    public String getApplytype() {
        return applytype;
    }

    public void setApplytype(String applytype) {
        this.applytype = applytype;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getReturntype() {
        return returntype;
    }

    public void setReturntype(String returntype) {
        this.returntype = returntype;
    }

    public String getStatedescription() {
        return statedescription;
    }

    public void setStatedescription(String statedescription) {
        this.statedescription = statedescription;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
