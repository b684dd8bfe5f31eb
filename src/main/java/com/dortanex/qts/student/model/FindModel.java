/*
 * Wraps a seventeen-field String record in the static nested ArrayDTO, while FindModel itself
 * declares nothing else. Every accessor is a direct field read or write, so values such as age,
 * expected salary and update time stay text, with no range, format or null checks. Fields named
 * like flags are Strings too, so callers decide how to read their contents.
 */
package com.dortanex.qts.student.model;

public class FindModel {

    /**
     * Static nested, so new FindModel.ArrayDTO() needs no FindModel instance.
     */
    public static class ArrayDTO {

        private String education;
        private String expectPlace;
        private String expectPost;
        private String expectSalary;
        /**
         * The accessors keep the underscore, giving getIs_k and setIs_k, so the JavaBeans property
         * name is is_k; because the type is String, not boolean, only the get-prefixed getter
         * applies.
         */
        private String is_k;
        private String is_l;
        private String jkzid;
        private String major;
        private String truename;
        /**
         * userid and username are separate fields; nothing keeps them consistent with each other.
         */
        private String userid;
        private String workExperience;
        /**
         * age is text, so as a string "9" sorts after "10"; it must be parsed before ages are
         * compared.
         */
        private String age;
        /**
         * Though named like a flag, this is a String with a getIsGraduate getter, so it has no
         * true/false default and reads null until set.
         */
        private String isGraduate;
        private String school;
        private String updatetime;
        private String username;
        private String usersex;

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getExpectPlace() {
            return expectPlace;
        }

        public void setExpectPlace(String expectPlace) {
            this.expectPlace = expectPlace;
        }

        public String getExpectPost() {
            return expectPost;
        }

        public void setExpectPost(String expectPost) {
            this.expectPost = expectPost;
        }

        public String getExpectSalary() {
            return expectSalary;
        }

        public void setExpectSalary(String expectSalary) {
            this.expectSalary = expectSalary;
        }

        public String getIs_k() {
            return is_k;
        }

        public void setIs_k(String is_k) {
            this.is_k = is_k;
        }

        public String getIs_l() {
            return is_l;
        }

        public void setIs_l(String is_l) {
            this.is_l = is_l;
        }

        public String getJkzid() {
            return jkzid;
        }

        public void setJkzid(String jkzid) {
            this.jkzid = jkzid;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getWorkExperience() {
            return workExperience;
        }

        public void setWorkExperience(String workExperience) {
            this.workExperience = workExperience;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getIsGraduate() {
            return isGraduate;
        }

        public void setIsGraduate(String isGraduate) {
            this.isGraduate = isGraduate;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsersex() {
            return usersex;
        }

        public void setUsersex(String usersex) {
            this.usersex = usersex;
        }
    }
}
