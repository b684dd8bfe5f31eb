/*
 * Carries fourteen String values for one record through plain getter and setter pairs. There is no
 * constructor beyond the default one, so an instance starts with every field null and is filled
 * one field at a time.
 */
package com.dortanex.qts.student.model;

public class InvitationModel {

    private String activname;
    /**
     * addcredit and votes are held as text, so any arithmetic on them needs parsing by the caller,
     * which must handle null or non-numeric content before a parse call throws.
     */
    private String addcredit;
    private String assocname;
    private String id;
    private String introduce;
    private String invittime;
    /**
     * pass and state are plain Strings with no list of allowed values, so any check against them
     * is a string comparison made by the caller.
     */
    private String pass;
    /**
     * The field is spelled photourl, all in lower case, unlike photoUrl in several sibling models,
     * so the accessor here is getPhotourl; any code that maps by name must use that exact
     * spelling.
     */
    private String photourl;
    private String place;
    private String state;
    private String theme;
    private String title;
    private String type;
    private String votes;

    public String getActivname() {
        return activname;
    }

    public void setActivname(String activname) {
        this.activname = activname;
    }

    public String getAddcredit() {
        return addcredit;
    }

    public void setAddcredit(String addcredit) {
        this.addcredit = addcredit;
    }

    public String getAssocname() {
        return assocname;
    }

    public void setAssocname(String assocname) {
        this.assocname = assocname;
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

    public String getInvittime() {
        return invittime;
    }

    public void setInvittime(String invittime) {
        this.invittime = invittime;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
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
}
