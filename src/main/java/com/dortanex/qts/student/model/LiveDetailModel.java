/*
 * Wraps a single nested ArrayBean in the outer class, so a full read goes from the outer object
 * through getArray to the bean's getters. That bean holds twelve String values and a
 * CooperationBean reference, and it also declares UserpiclistBean and CommentlistBean as further
 * static nested holders of String values. Nothing is validated anywhere, and each reference is
 * null until it is set.
 */
package com.dortanex.qts.student.model;

public class LiveDetailModel {

    /**
     * getArray returns null until setArray is called, so chained reads such as
     * getArray().getTitle() need a null check on the wrapper first.
     */
    private ArrayBean array;

    public ArrayBean getArray() {
        return array;
    }

    public void setArray(ArrayBean array) {
        this.array = array;
    }

    public static class ArrayBean {

        private String content;
        private String description;
        private String payfor;
        private String teacherdesc;
        private String teacherpic;
        private String title;
        private String adaptive;
        /**
         * Because the getter is named getID, JavaBeans-style introspection keeps the property name
         * as ID, since a name whose first two letters are capitals is not lower-cased; getId in
         * the other models gives id instead.
         */
        private String ID;
        private String joblist;
        /**
         * The field and accessor names use the spelling jobsendonlie exactly, so any name-based
         * mapping must match it letter for letter.
         */
        private String jobsendonlie;
        private String photoUrl;
        private String teacher;
        /**
         * The setter stores the reference itself, not a copy. The field stays null until
         * setCooperation runs, so a read of the nested value must first check both the wrapper's
         * array and this field.
         */
        private CooperationBean cooperation;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPayfor() {
            return payfor;
        }

        public void setPayfor(String payfor) {
            this.payfor = payfor;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdaptive() {
            return adaptive;
        }

        public void setAdaptive(String adaptive) {
            this.adaptive = adaptive;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getJoblist() {
            return joblist;
        }

        public void setJoblist(String joblist) {
            this.joblist = joblist;
        }

        public String getJobsendonlie() {
            return jobsendonlie;
        }

        public void setJobsendonlie(String jobsendonlie) {
            this.jobsendonlie = jobsendonlie;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public CooperationBean getCooperation() {
            return cooperation;
        }

        public void setCooperation(CooperationBean cooperation) {
            this.cooperation = cooperation;
        }

        /**
         * The photoUrl here shares its name with the enclosing bean's own field, yet the two are
         * separate values held on separate objects.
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

        /**
         * Keeps three String values per instance and, being static, is created as new
         * LiveDetailModel.ArrayBean.CommentlistBean() without an ArrayBean instance.
         */
        public static class CommentlistBean {

            private String name;
            private String neirong;
            private String photoUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNeirong() {
                return neirong;
            }

            public void setNeirong(String neirong) {
                this.neirong = neirong;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }
        }

        /**
         * ArrayBean's cooperation field points to an instance of this one-field holder. Filling in
         * a CooperationBean that has not been attached through setCooperation leaves the enclosing
         * bean unchanged.
         */
        public static class CooperationBean {

            private String douyin;

            public String getDouyin() {
                return douyin;
            }

            public void setDouyin(String douyin) {
                this.douyin = douyin;
            }
        }
    }
}
