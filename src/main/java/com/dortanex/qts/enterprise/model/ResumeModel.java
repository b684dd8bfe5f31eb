/*
 * Holds a student's resume fields as plain strings with a getter and setter each, with no logic of
 * its own. Every field starts null and is returned exactly as set.
 */
package com.dortanex.qts.enterprise.model;

public class ResumeModel {

    /**
     * Several properties use underscores (expect_post, job_demand, personal_tags, native_place)
     * while others use camel case (photoUrl); code that fills beans by property name must match
     * each spelling exactly.
     */
    private String expect_post;
    private String id;
    private String introduce;
    private String job_demand;
    /**
     * personal_tags is one string, not a list, so splitting it into separate tags happens outside
     * this class.
     */
    private String personal_tags;
    private String photoUrl;
    private String school;
    private String truename;
    /**
     * uid is kept next to id, so a resume row carries two identifiers.
     */
    private String uid;
    private String useremail;
    private String usersex;
    private String native_place;
    /**
     * renameauth is text, not a boolean, so any check on it compares strings.
     */
    private String renameauth;

    public String getExpect_post() {
        return expect_post;
    }

    public void setExpect_post(String expect_post) {
        this.expect_post = expect_post;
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

    public String getJob_demand() {
        return job_demand;
    }

    public void setJob_demand(String job_demand) {
        this.job_demand = job_demand;
    }

    public String getPersonal_tags() {
        return personal_tags;
    }

    public void setPersonal_tags(String personal_tags) {
        this.personal_tags = personal_tags;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUseremail() {
        return useremail;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    public String getUsersex() {
        return usersex;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }

    public String getNative_place() {
        return native_place;
    }

    public void setNative_place(String native_place) {
        this.native_place = native_place;
    }

    public String getRenameauth() {
        return renameauth;
    }

    public void setRenameauth(String renameauth) {
        this.renameauth = renameauth;
    }
}
