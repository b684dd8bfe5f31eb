/*
 * Nests holders two levels deep: the outer class and its static ArrayBean declare no members, and
 * only the innermost static ElitelistBean holds data, five String values behind plain accessors.
 */
package com.dortanex.qts.student.model;

public class LiveModel {

    public static class ArrayBean {

        /**
         * Each level is static, so this bean is created directly as new
         * LiveModel.ArrayBean.ElitelistBean(). hits and uptime are text, so the caller must parse
         * them if it needs them as anything else.
         */
        public static class ElitelistBean {

            private String caseName;
            private String hits;
            private String thumbnail;
            private String title;
            private String uptime;

            public String getCaseName() {
                return caseName;
            }

            public void setCaseName(String caseName) {
                this.caseName = caseName;
            }

            public String getHits() {
                return hits;
            }

            public void setHits(String hits) {
                this.hits = hits;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUptime() {
                return uptime;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }
        }
    }
}
