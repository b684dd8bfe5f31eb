/*
 * Holds one user evaluation as four plain strings with getters and setters and nothing else.
 */
package com.dortanex.qts.enterprise.model;

public class UserEvaluationModel {

    private String content;
    private String photoUrl;
    private String uid;
    /**
     * updatetime is unparsed text, so any ordering by time depends on how the strings are
     * formatted.
     */
    private String updatetime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
