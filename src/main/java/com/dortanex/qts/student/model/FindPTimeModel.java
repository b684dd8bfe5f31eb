/*
 * Holds twelve String properties as one flat record with getters and setters that store and return
 * values unchanged. Most of its fields share names with FindInternshipModel's, but the classes are
 * unrelated, so one cannot be used where the other is expected.
 */
package com.dortanex.qts.student.model;

public class FindPTimeModel {

    private String comlogo;
    private String id;
    private String iscollect;
    private String salary;
    private String salarytype;
    private String status;
    /**
     * The underscore carries into the accessor names getTag_icon and setTag_icon, and so into the
     * bean property name tag_icon.
     */
    private String tag_icon;
    private String title;
    private String truename;
    /**
     * votes is a count held as text; as strings "10" sorts before "9", so it must be parsed before
     * numeric comparison.
     */
    private String votes;
    /**
     * workdate is text with no parsing, so any format is accepted and kept as set.
     */
    private String workdate;
    private String workplace;

    public String getComlogo() {
        return comlogo;
    }

    public void setComlogo(String comlogo) {
        this.comlogo = comlogo;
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

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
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

    public String getTag_icon() {
        return tag_icon;
    }

    public void setTag_icon(String tag_icon) {
        this.tag_icon = tag_icon;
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
}
