/*
 * Stores five String values for one record behind getters and setters, each null until assigned.
 */
package com.dortanex.qts.student.model;

public class HotTopicModel {

    /**
     * counts and num are Strings, so sorting or summing them needs parsing by the caller; compared
     * as text, "10" sorts before "9".
     */
    private String counts;
    private String id;
    private String num;
    private String photoUrl;
    private String title;

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
