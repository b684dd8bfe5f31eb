/*
 * Groups four nested record types under ClubModel.ArrayBean, which itself declares no fields and
 * only scopes them. AssociationlistBean, AssocactlistBean and ColumnlistBean are plain String
 * holders whose accessors store and return values unchanged, with no checks for null or format.
 * ToppicBean adds nothing of its own and takes all its state and accessors from
 * LatestPostModel.PiclistBean, so any change to that class changes ToppicBean too.
 */
package com.dortanex.qts.student.model;

public class ClubModel {

    /**
     * Declares only nested types; an ArrayBean instance carries no data, so callers work with the
     * inner beans directly.
     */
    public static class ArrayBean {

        public static class AssociationlistBean {

            private String association;
            private String associd;
            private String icon;
            private String introduce;
            private String school;
            /**
             * A count held as text; it is never parsed here, so a non-numeric or null value is
             * kept exactly as set.
             */
            private String allnum;
            private String updatetime;

            public String getAssociation() {
                return association;
            }

            public void setAssociation(String association) {
                this.association = association;
            }

            public String getAssocid() {
                return associd;
            }

            public void setAssocid(String associd) {
                this.associd = associd;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getSchool() {
                return school;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public String getAllnum() {
                return allnum;
            }

            public void setAllnum(String allnum) {
                this.allnum = allnum;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }
        }

        public static class AssocactlistBean {

            /**
             * This introduce is a separate field from AssociationlistBean's introduce; the two
             * beans share property names but no code.
             */
            private String introduce;
            private String photoUrl;
            private String title;
            private String url;

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class ColumnlistBean {

            private String className;
            private String classPicUrl;

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getClassPicUrl() {
                return classPicUrl;
            }

            public void setClassPicUrl(String classPicUrl) {
                this.classPicUrl = classPicUrl;
            }
        }

        /**
         * Empty subclass: it makes the type available as ClubModel.ArrayBean.ToppicBean, and every
         * instance is also a LatestPostModel.PiclistBean, assignable wherever that type is
         * expected.
         */
        public static class ToppicBean extends LatestPostModel.PiclistBean {
        }
    }
}
