/*
 * Carries nine String values for one record through getter and setter pairs, with no checks,
 * defaults or conversions, and every field is null until set.
 */
package com.dortanex.qts.student.model;

public class HotClubModel {

    private String association;
    /**
     * flag, official, type and asstype are free text here, and no constant set limits their
     * values. Code that branches on them must compare strings itself and handle null first, for
     * example by calling equals on a literal rather than on the field.
     */
    private String flag;
    private String icon;
    private String id;
    private String introduce;
    private String official;
    private String school;
    private String type;
    private String asstype;

    public String getAssociation() {
        return association;
    }

    public void setAssociation(String association) {
        this.association = association;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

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

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getOfficial() {
        return official;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAsstype() {
        return asstype;
    }

    public void setAsstype(String asstype) {
        this.asstype = asstype;
    }
}
