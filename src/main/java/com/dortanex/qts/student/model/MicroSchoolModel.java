/*
 * The outer class has no members. Its static ArrayBean holds seven String values behind plain
 * accessors and is instantiated as new MicroSchoolModel.ArrayBean().
 */
package com.dortanex.qts.student.model;

public class MicroSchoolModel {

    public static class ArrayBean {

        private String id;
        private String photoUrl;
        /**
         * state has no enumerated values here, so code that branches on it compares strings and
         * must handle null, which is its value before setState runs.
         */
        private String state;
        private String title;
        private String url;
        private String content;
        /**
         * rooms is stored and returned as it is, so any structure inside it is for the caller to
         * parse.
         */
        private String rooms;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRooms() {
            return rooms;
        }

        public void setRooms(String rooms) {
            this.rooms = rooms;
        }
    }
}
