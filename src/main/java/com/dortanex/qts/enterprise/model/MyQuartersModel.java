/*
 * Holds the fields of one job listing as plain strings, each with a getter and setter and no
 * behaviour of its own. Every field starts null and keeps exactly what its setter was given, with
 * no parsing or defaults.
 */
package com.dortanex.qts.enterprise.model;

public class MyQuartersModel {

    private String cname;
    private String comlogo;
    private String introduce;
    /**
     * The job is identified by jobid; this class has no plain id field, unlike several sibling
     * models.
     */
    private String jobid;
    private String title;
    private String type;
    /**
     * cid is stored beside cname and comlogo, but nothing here ties the three together.
     */
    private String cid;
    private String education;
    private String experience;
    /**
     * salary, salaryrange and salarytype are three independent strings, so whoever displays a
     * salary decides which of them to show and in what order.
     */
    private String salary;
    private String salaryrange;
    private String salarytype;
    /**
     * updatetime is raw text, so sorting by it is only correct if the stored strings happen to
     * order the same way as the times they stand for.
     */
    private String updatetime;
    /**
     * votes is a String, so it has to be parsed before any counting or comparison.
     */
    private String votes;
    private String workplace;
    /**
     * workplace and worktime are free text, with no structure imposed by this class.
     */
    private String worktime;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getComlogo() {
        return comlogo;
    }

    public void setComlogo(String comlogo) {
        this.comlogo = comlogo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getSalaryrange() {
        return salaryrange;
    }

    public void setSalaryrange(String salaryrange) {
        this.salaryrange = salaryrange;
    }

    public String getSalarytype() {
        return salarytype;
    }

    public void setSalarytype(String salarytype) {
        this.salarytype = salarytype;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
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

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }
}
