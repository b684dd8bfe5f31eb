/*
 * Holds one association list entry as plain strings with a getter and setter each. No field is
 * computed or checked, and every field is null until set.
 */
package com.dortanex.qts.enterprise.model;

public class AssociListModel {

    /**
     * association and associd are stored apart from id, so a row carries two identifiers that this
     * class never relates to each other.
     */
    private String association;
    private String associd;
    /**
     * asssize is a String, so a size from the source arrives as text and must be parsed before any
     * comparison.
     */
    private String asssize;
    private String asstype;
    private String id;
    /**
     * The property is photourl in lower case, while several sibling models use photoUrl; code that
     * fills beans by property name treats these as two different keys.
     */
    private String photourl;
    private String school;
    private String state;
    private String truename;
    private String username;

    public String getAssociation() {
        return association;
    }

    public void setAssociation(String association) {
        this.association = association;
    }

    public String getAssocid() {
        return associd;
    }

    public void setAssocid(String associd) {
        this.associd = associd;
    }

    public String getAsssize() {
        return asssize;
    }

    public void setAsssize(String asssize) {
        this.asssize = asssize;
    }

    public String getAsstype() {
        return asstype;
    }

    public void setAsstype(String asstype) {
        this.asstype = asstype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
