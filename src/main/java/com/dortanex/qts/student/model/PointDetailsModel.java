/*
 * Holds three String values for one record behind plain accessors. score is text, so summing
 * several records means parsing each one: "5" and "-2", for example, give 3 once parsed.
 */
package com.dortanex.qts.student.model;

public class PointDetailsModel {

    private String comefrom;
    private String score;
    private String updatetime;

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
