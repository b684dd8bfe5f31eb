/*
 * Holds two String values behind plain accessors and implements Serializable, so instances can go
 * through Java object serialization, with both String fields serialized as they are.
 */
package com.dortanex.qts.student.model;

public class MailListModel implements java.io.Serializable {

    private String truename;
    private String username;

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
