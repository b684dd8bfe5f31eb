/*
 * Carries eight String values as a plain bean with one getter and one setter per field and no
 * validation, conversion or default values.
 */
package com.dortanex.qts.student.model;

public class AuctionDetailsModel {

    /**
     * companyid and comid are separate fields; setting one leaves the other untouched.
     */
    private String companyid;
    private String comid;
    private String iscj;
    /**
     * price_c is kept as a String, so any arithmetic needs the caller to parse it first, and an
     * empty or null value passes through unchanged.
     */
    private String price_c;
    private String note;
    private String updatetime;
    private String comlogo;
    private String cname;

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getIscj() {
        return iscj;
    }

    public void setIscj(String iscj) {
        this.iscj = iscj;
    }

    /**
     * The accessor name keeps the underscore, so the property it exposes is price_c.
     */
    public String getPrice_c() {
        return price_c;
    }

    public void setPrice_c(String price_c) {
        this.price_c = price_c;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getComlogo() {
        return comlogo;
    }

    public void setComlogo(String comlogo) {
        this.comlogo = comlogo;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
