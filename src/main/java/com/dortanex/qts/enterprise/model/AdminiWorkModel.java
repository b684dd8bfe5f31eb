/*
 * Holds one posted job's fields as plain strings, each with a getter and setter and no other
 * logic. An object starts with every field null and changes only through its setters.
 */
package com.dortanex.qts.enterprise.model;

public class AdminiWorkModel {

    /**
     * Nothing here checks, trims or converts a value; whatever a setter is given is returned
     * unchanged by its getter.
     */
    private String comlogo;
    /**
     * counts and votes are kept as String, not numbers, so any arithmetic or sorting on them is up
     * to the reader, who must parse them first.
     */
    private String counts;
    private String end;
    private String id;
    /**
     * isoverdue and stop are strings too, not booleans, so a test on them compares text.
     */
    private String isoverdue;
    private String stop;
    private String title;
    private String type;
    private String votes;
    /**
     * salary and salarytype are separate fields; combining them for display happens outside this
     * class.
     */
    private String salary;
    private String salarytype;
    /**
     * updatetime stays as raw text with no date parsing.
     */
    private String updatetime;

    public String getComlogo() {
        return comlogo;
    }

    public void setComlogo(String comlogo) {
        this.comlogo = comlogo;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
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

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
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

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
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

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
