/*
 * Holds one record as twenty-two string fields with a getter and setter each and no other logic.
 * Every field is null until its setter runs, and setters store the given reference without checks,
 * so nothing here makes related fields agree. Values such as salary, endtime, offertime and
 * isoverdue are all text, so comparing, parsing or formatting them is left to the caller. The
 * class keeps identity equality because it does not override equals or hashCode.
 */
package com.dortanex.qts.student.model;

public class WorkDeliveryRecordModel {

    private String comlogo;
    private String creason;
    /**
     * infoleft, infomiddle and inforight are three independent strings; nothing here splits one
     * value into them or joins them back, so whatever fills them must set all three.
     */
    private String infoleft;
    private String infomiddle;
    private String inforight;
    private String jobid;
    private String msinfo;
    private String rcid;
    private String salarytype;
    /**
     * status and type are separate strings with no list of allowed values here, so any value the
     * caller sets is kept.
     */
    private String status;
    private String title;
    private String truename;
    private String type;
    /**
     * uid, rcid, cid and jobid are distinct fields; none is derived from another, so each must be
     * set on its own.
     */
    private String uid;
    private String updatetime;
    private String cid;
    private String endtime;
    /**
     * isoverdue is text rather than a boolean, and nothing here compares endtime with the current
     * time to set it; it changes only through setIsoverdue.
     */
    private String isoverdue;
    private String offerinfo;
    private String offertime;
    private String salary;
    private String votes;

    public String getComlogo() {
        return comlogo;
    }

    public void setComlogo(String comlogo) {
        this.comlogo = comlogo;
    }

    public String getCreason() {
        return creason;
    }

    public void setCreason(String creason) {
        this.creason = creason;
    }

    public String getInfoleft() {
        return infoleft;
    }

    public void setInfoleft(String infoleft) {
        this.infoleft = infoleft;
    }

    public String getInfomiddle() {
        return infomiddle;
    }

    public void setInfomiddle(String infomiddle) {
        this.infomiddle = infomiddle;
    }

    public String getInforight() {
        return inforight;
    }

    public void setInforight(String inforight) {
        this.inforight = inforight;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getMsinfo() {
        return msinfo;
    }

    public void setMsinfo(String msinfo) {
        this.msinfo = msinfo;
    }

    public String getRcid() {
        return rcid;
    }

    public void setRcid(String rcid) {
        this.rcid = rcid;
    }

    public String getSalarytype() {
        return salarytype;
    }

    public void setSalarytype(String salarytype) {
        this.salarytype = salarytype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getIsoverdue() {
        return isoverdue;
    }

    public void setIsoverdue(String isoverdue) {
        this.isoverdue = isoverdue;
    }

    public String getOfferinfo() {
        return offerinfo;
    }

    public void setOfferinfo(String offerinfo) {
        this.offerinfo = offerinfo;
    }

    public String getOffertime() {
        return offertime;
    }

    public void setOffertime(String offertime) {
        this.offertime = offertime;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }
}
