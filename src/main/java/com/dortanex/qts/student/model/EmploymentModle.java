/*
 * Describes a response shaped as description, flag and one nested ArrayBean, where that ArrayBean
 * groups three lists: article entries, picture entries and class entries. Every value is a String
 * or a list of the nested beans, and none of the types has logic beyond storing and returning
 * fields. Unlike the array in LatestPostModel and RecuitSixModel, array here is a single object,
 * so a list cannot be stored there. All nested classes are static, so each can be created on its
 * own without an enclosing instance.
 */
package com.dortanex.qts.student.model;

import java.util.List;

public class EmploymentModle {

    private String description;
    /**
     * flag is kept as a String, so callers compare it as text; it stays null until setFlag runs.
     */
    private String flag;
    /**
     * getArray returns null until setArray is called, so reaching any of the three lists inside
     * needs a null check first.
     */
    private ArrayBean array;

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

    public ArrayBean getArray() {
        return array;
    }

    public void setArray(ArrayBean array) {
        this.array = array;
    }

    public static class ArrayBean {
        /**
         * Each of the three lists is null until set and is returned as the same object, so edits
         * made through a getter change this bean's contents.
         */
        private List<ArticlelistBean> articlelist;
        private List<PiclistBean> piclist;
        private List<ClasslistBean> classlist;

        public List<ArticlelistBean> getArticlelist() {
            return articlelist;
        }

        public void setArticlelist(List<ArticlelistBean> articlelist) {
            this.articlelist = articlelist;
        }

        public List<PiclistBean> getPiclist() {
            return piclist;
        }

        public void setPiclist(List<PiclistBean> piclist) {
            this.piclist = piclist;
        }

        public List<ClasslistBean> getClasslist() {
            return classlist;
        }

        public void setClasslist(List<ClasslistBean> classlist) {
            this.classlist = classlist;
        }

        /**
         * Field declarations are scattered through this class, with positionID, includePic and
         * shareImg declared between accessors; Java member order does not affect behaviour, so new
         * fields can go anywhere.
         */
        public static class ArticlelistBean {

            private String classID;
            /**
             * ClassName starts with a capital letter while classID does not; getClassName and
             * setClassName still map to it, and the setter uses this. because its parameter has
             * the same name.
             */
            private String ClassName;
            private String articleID;
            private String author;
            private String copyfrom;
            private String defaultpicurl;
            private String elite;
            private String shareurl;
            private String simpletime;
            private String title;
            private String updatetime;
            private String zhaiyao;
            private String JumpUrl;  //区分是否跳转的外部url
            private String IsJump; //是否跳转到外部链接
            private String specialurl;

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

            private String positionID;  //板块id


            public String getJumpUrl() {
                return JumpUrl;
            }

            /**
             * The parameter jumpUrl differs in case from the field JumpUrl, so the plain
             * assignment reaches the field without this.
             */
            public void setJumpUrl(String jumpUrl) {
                JumpUrl = jumpUrl;
            }

            public String getIsJump() {
                return IsJump;
            }

            /**
             * Same case difference as setJumpUrl: isJump and IsJump are distinct identifiers.
             */
            public void setIsJump(String isJump) {
                IsJump = isJump;
            }

            /**
             * Has accessors further down but no initializer, so it is null until setIncludePic
             * runs.
             */
            private String includePic;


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

            public String getClassName() {
                return ClassName;
            }

            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }

            public String getSimpletime() {
                return simpletime;
            }

            public void setSimpletime(String simpletime) {
                this.simpletime = simpletime;
            }

            public String getIncludePic() {
                return includePic;
            }

            public void setIncludePic(String includePic) {
                this.includePic = includePic;
            }


            public String getSpecialurl() {
                return specialurl;
            }

            public void setSpecialurl(String specialurl) {
                this.specialurl = specialurl;
            }

            public String getArticleID() {
                return articleID;
            }

            public void setArticleID(String articleID) {
                this.articleID = articleID;
            }

            //分享相关
            private String shareImg;

            /**
             * shareImg sits apart from the shareurl field; each has its own accessor pair and they
             * are set independently.
             */
            public String getShareImg() {
                return shareImg;
            }

            public void setShareImg(String shareImg) {
                this.shareImg = shareImg;
            }

            public String getShareurl() {
                return shareurl;
            }

            public void setShareurl(String shareurl) {
                this.shareurl = shareurl;
            }
        }

        /**
         * Photo entry with three text fields; the picture bean nested in LatestPostModel has no
         * photoTitle.
         */
        public static class PiclistBean {

            private String photoContent;
            private String photoTitle;
            private String photoUrl;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getPhotoTitle() {
                return photoTitle;
            }

            public void setPhotoTitle(String photoTitle) {
                this.photoTitle = photoTitle;
            }

            public String getPhotoContent() {
                return photoContent;
            }

            public void setPhotoContent(String photoContent) {

                this.photoContent = photoContent;
            }
        }

        /**
         * Also has classID and ClassName like ArticlelistBean, but it is a separate type, so
         * values are not shared between the two.
         */
        public static class ClasslistBean {

            private String classID;
            private String ClassName;
            private String classpic;

            public String getClasspic() {
                return classpic;
            }

            public void setClasspic(String classpic) {
                this.classpic = classpic;
            }

            public String getClassID() {
                return classID;
            }

            public void setClassID(String classID) {
                this.classID = classID;
            }

            public String getClassName() {
                return ClassName;
            }

            /**
             * Keep this. here: the parameter named ClassName hides the field within the setter.
             */
            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }
        }
    }
}
