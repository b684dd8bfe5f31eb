/*
 * Namespaces one bean, LabbyModel.ArrayBean, with three strings behind plain getters and setters;
 * although it sits in a listeners package, it declares no listener methods.
 */
package com.dortanex.qts.student.model.listeners;

public class LabbyModel {

    public static class ArrayBean {

        private String photoUrl;
        private String state;
        private String title;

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
    }
}
