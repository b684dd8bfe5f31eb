/*
 * Models a comment with its replies: the outer class holds one entry's text fields plus a list of
 * nested TwoComments, each a reply with username, truename and content. Fields have no access
 * modifier, so classes in this package can read or write them directly and bypass the accessors.
 */
package com.dortanex.qts.student.model;

import java.util.List;

public class CommentModel {

    /**
     * votes and uservotes are Strings, so counting or incrementing them means parsing first; a
     * null or non-numeric value is stored as given.
     */
    String ID;
    String userHeadImg;
    String nicknameText;
    String votes;
    String timeText;
    String commentConentText;
    /**
     * Null until setReplycontent is called; the getter hands back the same list object, so changes
     * made through it are seen by this comment.
     */
    List<TwoComments> replycontent;
    String username;
    String uservotes;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUservotes() {
        return uservotes;
    }

    public void setUservotes(String uservotes) {
        this.uservotes = uservotes;
    }

    public List<TwoComments> getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(List<TwoComments> replycontent) {
        this.replycontent = replycontent;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getNicknameText() {
        return nicknameText;
    }

    public void setNicknameText(String nicknameText) {
        this.nicknameText = nicknameText;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getCommentConentText() {
        return commentConentText;
    }

    public void setCommentConentText(String commentConentText) {
        this.commentConentText = commentConentText;
    }

    /**
     * Static, so a reply can be created with new CommentModel.TwoComments() without any outer
     * comment instance.
     */
    public static class TwoComments{
        String username;
        String content;
        String truename;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
