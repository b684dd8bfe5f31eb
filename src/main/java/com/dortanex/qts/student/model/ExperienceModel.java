/*
 * Holds seven String properties as one flat record, each with a getter and setter that pass values
 * through unchanged.
 */
package com.dortanex.qts.student.model;

public class ExperienceModel {

    private String content;
    private String id;
    private String name;
    private String post;
    /**
     * stoptime and strtime are plain text with no ordering check, so a stop value earlier than the
     * start value, or either left null, is accepted.
     */
    private String stoptime;
    private String strtime;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public String getStrtime() {
        return strtime;
    }

    public void setStrtime(String strtime) {
        this.strtime = strtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
