/*
 * Holds one record of four strings with getters and setters and no checks. Each field is null
 * until set, and updatetime stays text, so ordering by time needs parsing by the caller.
 */
package com.dortanex.qts.student.model;

public class SystemNotificationModel {

    private String id;
    private String content;
    private String title;
    private String updatetime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
