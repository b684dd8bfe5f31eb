/*
 * Carries thirteen String values for one record through getter and setter pairs. There is no
 * constructor beyond the default, so an instance starts with every field null and is filled one
 * field at a time.
 */
package com.dortanex.qts.student.model;

public class PartTimeRecordModel {

    private String address;
    /**
     * cid, jobid, uid and id are four independent String fields, and nothing here ties them
     * together, so keeping them consistent is the caller's job.
     */
    private String cid;
    private String comlogo;
    private String jobid;
    /**
     * status and isoverdue are free text with no set of allowed values. Branch on them with equals
     * called on a literal, which returns false rather than throwing while the field is still null.
     */
    private String status;
    private String title;
    private String truename;
    private String uid;
    private String workdate;
    private String workplace;
    private String id;
    private String isoverdue;
    /**
     * salary is a String, so totals or comparisons need parsing by the caller, and null or
     * non-numeric text must be handled before parsing.
     */
    private String salary;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getComlogo() {
        return comlogo;
    }

    public void setComlogo(String comlogo) {
        this.comlogo = comlogo;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWorkdate() {
        return workdate;
    }

    public void setWorkdate(String workdate) {
        this.workdate = workdate;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsoverdue() {
        return isoverdue;
    }

    public void setIsoverdue(String isoverdue) {
        this.isoverdue = isoverdue;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }
}
