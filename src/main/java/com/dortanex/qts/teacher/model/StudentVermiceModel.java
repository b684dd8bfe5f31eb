/*
 * Plain data holder for one student's profile entry: ten string properties, each read and written
 * through a getter and setter pair with no checks, so any field never set stays null.
 */
package com.dortanex.qts.teacher.model;

public class StudentVermiceModel {

    private String id;
    private String introduce;
    /**
     * One string, held as given; splitting it into separate tags is left to whoever reads it.
     */
    private String personal_tags;
    private String photoUrl;
    private String school;
    private String truename;
    private String username;
    private String usersex;
    /**
     * A string like every other field here; its time format is neither parsed nor checked.
     */
    private String updatetime;
    private String url;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsersex() {
        return usersex;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
