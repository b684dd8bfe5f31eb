/*
 * Holds one feed post as plain mutable state: the poster's image, name and id, the post text, a
 * list of image strings, a time string, counts, and several more String fields. Each field is
 * package-private and is read or written by a getter and setter that do nothing else, with no
 * checks. Any object field stays null, and fabulous stays 0, until its setter is called.
 */
package com.dortanex.qts.student.model;

import java.util.List;

public class VocationalCircleModel {
    /**
     * Package-private rather than private, so classes in the same package can read and write it
     * directly and skip the accessors.
     */
    String ID;
    String imageString;//用户图像
    String nameString;//用户名
    String contentText;//内容文字
    /**
     * setContentImg stores the caller's list reference and getContentImg hands that same list
     * back, so any later change to the list by either side shows through this model.
     */
    List<String> contentImg;//内容配图
    String times;//发布时间
    /**
     * The like count is the only int, so it reads 0 when never set, while the comment count below
     * is a String that reads null when never set.
     */
    int fabulous;//点赞量
    String comment;//评论量
    String usersex;
    String userpl;
    String votes;
    String uservotes;
    String truename;
    String userid;
    String isfollow;
    String expect_post;
    String isassochead;
    String isbr;
    String the_owner;

    public String getThe_owner() {
        return the_owner;
    }

    public void setThe_owner(String the_owner) {
        this.the_owner = the_owner;
    }

    public String getIsassochead() {
        return isassochead;
    }

    public void setIsassochead(String isassochead) {
        this.isassochead = isassochead;
    }

    public String getIsbr() {
        return isbr;
    }

    public void setIsbr(String isbr) {
        this.isbr = isbr;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public String getUsersex() {
        return usersex;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }

    public String getExpect_post() {
        return expect_post;
    }

    public void setExpect_post(String expect_post) {
        this.expect_post = expect_post;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getUservotes() {
        return uservotes;
    }

    public void setUservotes(String uservotes) {
        this.uservotes = uservotes;
    }

    public String getUserpl() {
        return userpl;
    }

    public void setUserpl(String userpl) {
        this.userpl = userpl;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    public String getNameString() {
        return nameString;
    }

    public void setNameString(String nameString) {
        this.nameString = nameString;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * Returns the stored reference itself, which is null if setContentImg was never called.
     */
    public List<String> getContentImg() {
        return contentImg;
    }

    public void setContentImg(List<String> contentImg) {
        this.contentImg = contentImg;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    /**
     * A model that was never filled returns 0 here, so 0 cannot tell an unset count from a real
     * count of zero.
     */
    public int getFabulous() {
        return fabulous;
    }

    public void setFabulous(int fabulous) {
        this.fabulous = fabulous;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
