/*
 * Holds fifteen String properties as one flat record with a plain getter and setter per field and
 * no other logic. Nothing is validated or converted, so flags, ranges and times are whatever text
 * the caller set, and an unset property reads back as null.
 */
package com.dortanex.qts.student.model;

public class FindFullTimeModel {

    private String comlogo;
    private String education;
    private String experience;
    private String id;
    /**
     * iscollect is a String rather than a boolean, so callers compare its text; no particular
     * values are enforced.
     */
    private String iscollect;
    private String jobcontent;
    /**
     * salaryrange is a single string, not a separate lower and upper bound, so splitting it into
     * bounds is left to the caller.
     */
    private String salaryrange;
    private String status;
    private String title;
    private String truename;
    private String votes;
    private String workplace;
    /**
     * cid and id are distinct fields; setting one leaves the other unchanged.
     */
    private String cid;
    private String type;
    /**
     * updatetime is text with no parsing, so ordering records by it needs a consistent format that
     * the caller parses first.
     */
    private String updatetime;

    public String getComlogo() {
        return comlogo;
    }

    public void setComlogo(String comlogo) {
        this.comlogo = comlogo;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getJobcontent() {
        return jobcontent;
    }

    public void setJobcontent(String jobcontent) {
        this.jobcontent = jobcontent;
    }

    public String getSalaryrange() {
        return salaryrange;
    }

    public void setSalaryrange(String salaryrange) {
        this.salaryrange = salaryrange;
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

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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
}
