/*
 * Holds fourteen String properties and one List of Strings as a single flat record, with a getter
 * and setter per field and no other behaviour. Accessors check nothing: strings and the list
 * reference are stored as passed and returned as stored. Several field names use underscores, and
 * the accessor names follow them exactly, e.g. getContact_type and setContact_type, which gives
 * bean property names that keep the underscore.
 */
package com.dortanex.qts.student.model;

import java.util.List;

public class CoffeeModel {

    private String city;
    private String contact;
    private String contact_type;
    private String entrep_photo;
    private String id;
    private String introduce;
    /**
     * photourl is a single String independent of photoUrlList; setting one does not update the
     * other.
     */
    private String photourl;
    private String resource_type;
    private String school;
    private String trade;
    private String updatetime;
    private String username;
    private String videoimg;
    private String videourl;
    /**
     * Null until setPhotoUrlList is called, as the field has no initializer.
     */
    private List<String> photoUrlList;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact_type() {
        return contact_type;
    }

    public void setContact_type(String contact_type) {
        this.contact_type = contact_type;
    }

    public String getEntrep_photo() {
        return entrep_photo;
    }

    public void setEntrep_photo(String entrep_photo) {
        this.entrep_photo = entrep_photo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getResource_type() {
        return resource_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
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

    public String getVideoimg() {
        return videoimg;
    }

    public void setVideoimg(String videoimg) {
        this.videoimg = videoimg;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public List<String> getPhotoUrlList() {
        return photoUrlList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list, or to
     * the list returned by getPhotoUrlList, are visible through this object.
     */
    public void setPhotoUrlList(List<String> photoUrlList) {
        this.photoUrlList = photoUrlList;
    }
}
