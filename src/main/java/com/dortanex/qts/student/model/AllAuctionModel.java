/*
 * Holds one auction record as plain String fields, each with a getter and setter, and no logic of
 * its own.
 */
package com.dortanex.qts.student.model;

public class AllAuctionModel {

    /**
     * Every field starts as null until its setter is called, and each setter stores the value
     * without any check.
     */
    private String changetime;
    /**
     * counts, price, price_one and hits are also text, so arithmetic on them needs parsing first
     * and must handle null or non-numeric values.
     */
    private String counts;
    /**
     * No equals or hashCode is defined, so two records with the same id are equal only when they
     * are the same object.
     */
    private String id;
    private String note;
    private String photoUrl;
    /**
     * price and price_one are stored separately; nothing here ties one to the other.
     */
    private String price;
    private String price_one;
    private String reason;
    private String school;
    private String status;
    private String uname;
    private String hits;
    /**
     * status and state are two independent strings.
     */
    private String state;
    private String tags;
    /**
     * uid and userid are separate fields with no link between them in this class.
     */
    private String uid;
    private String updatetime;
    private String userid;

    public String getChangetime() {
        return changetime;
    }

    public void setChangetime(String changetime) {
        this.changetime = changetime;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_one() {
        return price_one;
    }

    public void setPrice_one(String price_one) {
        this.price_one = price_one;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
