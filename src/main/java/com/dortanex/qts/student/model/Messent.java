/*
 * Holds three String values that must all be given at construction, since the only constructor
 * takes message, touch and complete.
 */
package com.dortanex.qts.student.model;

public class Messent {
    private String message;
    private String touch;
    private String complete;

    /**
     * No no-argument constructor exists, so code must pass all three, null included; each setter
     * can later replace one value.
     */
    public Messent(String message, String touch, String complete) {
        this.message = message;
        this.touch = touch;
        this.complete = complete;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getMessage() {
        return message;
    }

    public String getTouch() {
        return touch;
    }

    public void setTouch(String touch) {
        this.touch = touch;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
