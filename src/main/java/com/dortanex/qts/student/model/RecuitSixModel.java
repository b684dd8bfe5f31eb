/*
 * Describes a response of description, flag and a list of article entries in array, each entry a
 * static nested ArrayBean of String fields with plain accessors. Nothing is parsed or checked, so
 * times, flags and ids stay as text and every field is null until set. ArrayBean carries the same
 * fields as the article bean in LatestPostModel plus shareurl.
 */
package com.dortanex.qts.student.model;

import java.util.List;

public class RecuitSixModel {

    private String description;
    private String flag;
    /**
     * Null until setArray runs; getArray returns that same list, so adding to it changes this
     * object.
     */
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

    public List<ArrayBean> getArray() {
        return array;
    }

    public void setArray(List<ArrayBean> array) {
        this.array = array;
    }

    /**
     * Static, so entries can be created as new RecuitSixModel.ArrayBean() with no outer instance.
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

        /**
         * 分享链接使用
         */
        private String shareurl;

        /**
         * shareurl is kept apart from shareImg and specialurl; each has its own accessor pair and
         * none is derived from another.
         */
        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * positionID and classID are separate ids with separate accessors; setting one leaves the
         * other as it was.
         */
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
         * Parameter and field share the name JumpUrl, so this. is what makes the assignment reach
         * the field rather than the parameter.
         */
        public void setJumpUrl(String JumpUrl) {
            this.JumpUrl = JumpUrl;
        }

        public String getIsJump() {
            return IsJump;
        }

        /**
         * Same shadowing as setJumpUrl; dropping this. would leave IsJump unchanged.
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

        public String getClassID() {
            return classID;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        /**
         * updatetime and simpletime are independent text fields; neither is computed from the
         * other.
         */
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
         * includePic is text like the rest; nothing here links it to defaultpicurl or shareImg.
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

        public void setSmallTitle(String smallTitle) {
            // The lowercase parameter smallTitle differs from the field SmallTitle, so no this. is
            // needed here.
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

        /**
         * this. is needed because the parameter ClassName has the field's name.
         */
        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getArticleID() {
            return articleID;
        }

        public void setArticleID(String articleID) {
            this.articleID = articleID;
        }

        public String getShareImg() {
            return shareImg;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }
    }
}
