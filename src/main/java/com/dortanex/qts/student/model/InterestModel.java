/*
 * The outer class has no members of its own. The static nested ArrayDTO holds six String values
 * behind getter and setter pairs and is built as new InterestModel.ArrayDTO(), without any outer
 * instance.
 */
package com.dortanex.qts.student.model;

public class InterestModel {

    /**
     * All six fields start null and are stored exactly as given, so updatetime, for instance, is
     * plain text that a caller must parse itself before using it as anything but a string.
     */
    public static class ArrayDTO {

        private String comurl;
        private String comlogo;
        private String mobilephone;
        private String truename;
        private String updatetime;
        private String userid;

        public String getComurl() {
            return comurl;
        }

        public void setComurl(String comurl) {
            this.comurl = comurl;
        }

        public String getComlogo() {
            return comlogo;
        }

        public void setComlogo(String comlogo) {
            this.comlogo = comlogo;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
