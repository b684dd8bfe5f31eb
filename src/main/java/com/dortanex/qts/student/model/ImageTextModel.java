/*
 * Holds five String values for one record through plain accessors; nothing is derived or
 * validated, and every field reads null until its setter runs.
 */
package com.dortanex.qts.student.model;

public class ImageTextModel {

    private String association;
    /**
     * These fields and accessor names match the same-named ones in HotClubModel, yet the two
     * classes share no supertype, so values must be copied field by field to move between them.
     */
    private String icon;
    private String id;
    private String introduce;
    private String school;

    public String getAssociation() {
        return association;
    }

    public void setAssociation(String association) {
        this.association = association;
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

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
