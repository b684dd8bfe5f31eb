/*
 * Holds nine String properties as one flat record, each with a getter and a setter that store and
 * return the value unchanged, with no validation or defaults.
 */
package com.dortanex.qts.student.model;

public class CollectionJobModel {

    private String icon;
    private String id;
    /**
     * salary and salarytype are independent text fields; nothing here requires them to be set
     * together, so one may be null while the other is filled.
     */
    private String salary;
    private String salarytype;
    private String title;
    private String truename;
    private String type;
    /**
     * workdate is plain text with no date parsing, so any format passes through and comparisons
     * need the caller to parse it first.
     */
    private String workdate;
    private String workplace;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
