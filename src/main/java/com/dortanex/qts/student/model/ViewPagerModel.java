/*
 * Namespaces one bean, ViewPagerModel.ArrayBean, holding five strings behind plain getters and
 * setters; values are stored without checks and are null until set.
 */
package com.dortanex.qts.student.model;

public class ViewPagerModel {

    public static class ArrayBean {

        private String copyfrom;
        private String hits;
        private String thumbnail;
        private String title;
        /**
         * The time field here is named uptime rather than updatetime as in the other models, so
         * code that moves values between these beans must map that name explicitly.
         */
        private String uptime;

        public String getCopyfrom() {
            return copyfrom;
        }

        public void setCopyfrom(String copyfrom) {
            this.copyfrom = copyfrom;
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
