/*
 * The outer class only namespaces a static ArrayBean with two String values, thumbnail and title,
 * each null until set.
 */
package com.dortanex.qts.student.model;

public class MoreModel {

    public static class ArrayBean {

        private String thumbnail;
        private String title;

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
    }
}
