/*
 * The outer class serves only as a namespace and has no fields or methods of its own, while the
 * static nested ArrayBean carries ten String values behind getter and setter pairs. Because
 * ArrayBean is static, it is created directly as new HotBodyModel.ArrayBean(), with no outer
 * instance.
 */
package com.dortanex.qts.student.model;

public class HotBodyModel {

    /**
     * Every field starts null, and each setter stores what it is given unchanged, so a reader must
     * allow for null in any of the ten values.
     */
    public static class ArrayBean {

        private String director;
        private String icon;
        private String introduce;
        private String location;
        /**
         * mobilephone, organid, trainings and userid are kept as raw text, so any comparison or
         * parsing of them is left to the caller, which must cope with null or malformed strings.
         */
        private String mobilephone;
        private String organname;
        private String shareurl;
        private String organid;
        private String trainings;
        private String userid;

        public String getDirector() {
            return director;
        }

        public void setDirector(String director) {
            this.director = director;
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

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

        public String getOrganname() {
            return organname;
        }

        public void setOrganname(String organname) {
            this.organname = organname;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getOrganid() {
            return organid;
        }

        public void setOrganid(String organid) {
            this.organid = organid;
        }

        public String getTrainings() {
            return trainings;
        }

        public void setTrainings(String trainings) {
            this.trainings = trainings;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
