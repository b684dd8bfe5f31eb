/*
 * Holds a flat record of eleven String properties inside the nested ArrayBean; the outer class
 * declares no fields or methods of its own and only scopes the bean's name. Each setter stores its
 * argument as given and each getter returns it unchanged, so there is no validation, defaulting or
 * conversion: null or malformed text passes straight through. Values that read like numbers or
 * times are kept as text.
 */
package com.dortanex.qts.student.model;

public class ClassModle {

    /**
     * Static nested, so an instance is created as new ClassModle.ArrayBean() without any enclosing
     * ClassModle instance.
     */
    public static class ArrayBean {

        private String description;
        private String joined;
        private String payfor;
        /**
         * Kept as String rather than a numeric type, so any arithmetic or comparison needs the
         * caller to parse it; a value such as "12.50" is returned exactly as it was set.
         */
        private String price;
        private String teacher;
        private String teacherdesc;
        private String teacherpic;
        private String thumbnail;
        private String title;
        private String uptime;
        private String ID;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getJoined() {
            return joined;
        }

        public void setJoined(String joined) {
            this.joined = joined;
        }

        public String getPayfor() {
            return payfor;
        }

        public void setPayfor(String payfor) {
            this.payfor = payfor;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getTeacherdesc() {
            return teacherdesc;
        }

        public void setTeacherdesc(String teacherdesc) {
            this.teacherdesc = teacherdesc;
        }

        public String getTeacherpic() {
            return teacherpic;
        }

        public void setTeacherpic(String teacherpic) {
            this.teacherpic = teacherpic;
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

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }
    }
}
