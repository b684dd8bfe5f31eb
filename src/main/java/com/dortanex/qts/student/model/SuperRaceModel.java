/*
 * Namespaces three bean types under SuperRaceModel.ArrayBean. Only ColumnlistBean declares fields,
 * three strings with plain accessors; ActlistBean and ToppicBean extend types from ClubModel and
 * LatestPostModel and add nothing.
 */
package com.dortanex.qts.student.model;

public class SuperRaceModel {

    public static class ArrayBean {

        /**
         * Adds no members, so its shape follows ClubModel.ArrayBean.AssocactlistBean entirely.
         */
        public static class ActlistBean extends ClubModel.ArrayBean.AssocactlistBean {
        }

        public static class ColumnlistBean {

            private String className;
            private String classPicUrl;
            private String url;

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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class ToppicBean extends LatestPostModel.PiclistBean {
        }
    }
}
