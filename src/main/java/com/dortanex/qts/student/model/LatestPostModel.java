/*
 * Describes a response with description and flag, a top-level list of picture entries and a list
 * of article entries in array. Compared with EmploymentModle, whose array is a single bean holding
 * three lists, here piclist sits beside array and array itself is a list. Values are all Strings
 * or lists of the static nested beans, and the classes only store and return them, so every field
 * is null until set.
 */
package com.dortanex.qts.student.model;

import java.util.List;

public class LatestPostModel {

    private String description;
    private String flag;
    /**
     * Both lists are null until their setters run and are returned as the same object, so an empty
     * list and a missing one look different to callers: one has size zero, the other needs a null
     * check.
     */
    private List<PiclistBean> piclist;
    private List<ArrayBean> array;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<PiclistBean> getPiclist() {
        return piclist;
    }

    public void setPiclist(List<PiclistBean> piclist) {
        this.piclist = piclist;
    }

    public List<ArrayBean> getArray() {
        return array;
    }

    public void setArray(List<ArrayBean> array) {
        this.array = array;
    }

    /**
     * Static picture entry with only photoContent and photoUrl.
     */
    public static class PiclistBean {

        private String photoContent;
        private String photoUrl;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getPhotoContent() {
            return photoContent;
        }

        public void setPhotoContent(String photoContent) {
            this.photoContent = photoContent;
        }
    }

    /**
     * Static article entry whose field set matches the ArrayBean in RecuitSixModel except for
     * shareurl, which this one lacks.
     */
    public static class ArrayBean {

        private String JumpUrl;  //区分是否跳转的外部url
        private String IsJump; //是否跳转到外部链接
        private String positionID;  //板块id
        private String ClassName;
        private String includePic;
        private String SmallTitle;
        private String articleID;
        private String author;
        private String copyfrom;
        private String defaultpicurl;
        private String elite;
        private String shareImg;
        private String simpletime;
        private String specialurl;
        private String title;
        private String updatetime;
        private String zhaiyao;
        private String classID; // 栏目id


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPositionID() {
            return positionID;
        }

        public void setPositionID(String positionID) {
            this.positionID = positionID;
        }

        public String getJumpUrl() {
            return JumpUrl;
        }

        /**
         * The parameter has the same name as the field, so this. is required; without it the
         * parameter would be assigned to itself and the field would stay null.
         */
        public void setJumpUrl(String JumpUrl) {
            this.JumpUrl = JumpUrl;
        }

        public String getIsJump() {
            return IsJump;
        }

        /**
         * Same shadowing as setJumpUrl, so this.IsJump must stay.
         */
        public void setIsJump(String IsJump) {
            this.IsJump = IsJump;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getZhaiyao() {
            return zhaiyao;
        }

        public void setZhaiyao(String zhaiyao) {
            this.zhaiyao = zhaiyao;
        }

        public String getDefaultpicurl() {
            return defaultpicurl;
        }

        public void setDefaultpicurl(String defaultpicurl) {
            this.defaultpicurl = defaultpicurl;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public void setCopyfrom(String copyfrom) {
            this.copyfrom = copyfrom;
        }

        /**
         * classID and ClassName are set independently; setting one never fills the other.
         */
        public String getClassID() {
            return classID;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getElite() {
            return elite;
        }

        public void setElite(String elite) {
            this.elite = elite;
        }

        public String getSimpletime() {
            return simpletime;
        }

        public void setSimpletime(String simpletime) {
            this.simpletime = simpletime;
        }

        /**
         * includePic is plain text; whether an entry has a picture is not derived from
         * defaultpicurl or any other field.
         */
        public String getIncludePic() {
            return includePic;
        }

        public void setIncludePic(String includePic) {
            this.includePic = includePic;
        }

        public String getSmallTitle() {
            return SmallTitle;
        }

        /**
         * Here the parameter is lowercase smallTitle, so the assignment needs no this. to reach
         * SmallTitle.
         */
        public void setSmallTitle(String smallTitle) {
            SmallTitle = smallTitle;
        }

        public String getSpecialurl() {
            return specialurl;
        }

        public void setSpecialurl(String specialurl) {
            this.specialurl = specialurl;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getArticleID() {
            return articleID;
        }

        public void setArticleID(String articleID) {
            this.articleID = articleID;
        }

        /**
         * shareImg is the only share-related field in this entry; there is no shareurl here.
         */
        public String getShareImg() {
            return shareImg;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }
    }
}
