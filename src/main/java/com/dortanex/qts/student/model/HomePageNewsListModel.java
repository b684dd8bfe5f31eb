/*
 * Holds one record's ten values in private fields behind plain getter and setter pairs, with no
 * logic between them. Each field stays null until its setter runs, and nothing is checked, trimmed
 * or converted on the way in or out.
 */
package com.dortanex.qts.student.model;

import java.util.List;

public class HomePageNewsListModel {

    /**
     * The underscore names carry into the accessors, so JavaBeans-style tools derive property
     * names such as assoc_icon from getAssoc_icon and assoc_name from getAssoc_name; renaming an
     * accessor changes that derived name.
     */
    private String assoc_icon;
    private String assoc_name;
    private String city;
    private String id;
    private String introduce;
    private String photoUrl;
    /**
     * The setter stores the caller's list itself, not a copy, so later edits to that list show
     * through getPic_array, and the getter hands out the same mutable list.
     */
    private List<String> pic_array;
    private String title;
    private String type;
    private String updatetime;

    public String getAssoc_icon() {
        return assoc_icon;
    }

    public void setAssoc_icon(String assoc_icon) {
        this.assoc_icon = assoc_icon;
    }

    public String getAssoc_name() {
        return assoc_name;
    }

    public void setAssoc_name(String assoc_name) {
        this.assoc_name = assoc_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public List<String> getPic_array() {
        return pic_array;
    }

    public void setPic_array(List<String> pic_array) {
        this.pic_array = pic_array;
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

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
