/*
 * The outer class only namespaces its static ArrayBean, which holds three String values and in
 * turn declares a static UserpiclistBean holding one.
 */
package com.dortanex.qts.student.model;

public class LiveRoomModel {

    public static class ArrayBean {

        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        /**
         * This type is distinct from LiveDetailModel's UserpiclistBean despite the same name and
         * field, so an instance of one cannot be passed where the other is expected.
         */
        public static class UserpiclistBean {

            private String photoUrl;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }
        }
    }
}
