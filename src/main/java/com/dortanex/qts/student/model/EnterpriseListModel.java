/*
 * Holds eight String properties as one flat record, with each setter storing its argument and each
 * getter returning it unchanged.
 */
package com.dortanex.qts.student.model;

public class EnterpriseListModel {

    /**
     * companyid and id are separate fields with no relation enforced between them; setting one
     * leaves the other as it was.
     */
    private String companyid;
    private String id;
    private String photourl;
    /**
     * size and state are text, not numbers or enums, so any value, including null, is accepted and
     * returned as set.
     */
    private String size;
    private String state;
    private String trade;
    private String truename;
    private String username;

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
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
