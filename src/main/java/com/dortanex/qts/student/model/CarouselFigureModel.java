/*
 * Holds one carousel picture as five String fields with plain getters and setters.
 */
package com.dortanex.qts.student.model;

public class CarouselFigureModel {

    private String photoContent;
    private String photoDescription;
    private String photoTitle;
    private String photoUrl;
    /**
     * sort is text: compared as strings, "10" orders before "9". Numeric ordering therefore needs
     * parsing, and the field is null until set.
     */
    private String sort;

    public String getPhotoContent() {
        return photoContent;
    }

    public void setPhotoContent(String photoContent) {
        this.photoContent = photoContent;
    }

    public String getPhotoDescription() {
        return photoDescription;
    }

    public void setPhotoDescription(String photoDescription) {
        this.photoDescription = photoDescription;
    }

    public String getPhotoTitle() {
        return photoTitle;
    }

    public void setPhotoTitle(String photoTitle) {
        this.photoTitle = photoTitle;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
