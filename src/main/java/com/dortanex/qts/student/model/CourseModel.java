/*
 * Defines ArrayBean, a fourteen-field String record, plus three smaller beans nested inside it:
 * one holding a photo URL, one pairing caseName with ID, and one holding content, photoUrl and
 * truename. The nested beans are static, and ArrayBean declares no field of their types, so an
 * ArrayBean instance never holds any of them. All accessors store and return values unchanged with
 * no checks, and numeric-looking fields such as hits, shares and votes are kept as text.
 */
package com.dortanex.qts.student.model;

public class CourseModel {

    /**
     * The outer CourseModel is empty apart from this type and only scopes its name.
     */
    public static class ArrayBean {

        private String hits;
        private String videoid;
        private String adaptive;
        /**
         * caseName also appears in KclistBean; the two fields are separate, and copying between
         * them is up to the caller.
         */
        private String caseName;
        private String description;
        private String ID;
        /**
         * payfor is held as text with no parsing, so whatever the caller sets, including null, is
         * returned as is.
         */
        private String payfor;
        private String shares;
        private String teacher;
        private String teacherdesc;
        private String teacherpic;
        private String thumbnail;
        private String title;
        private String votes;

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getAdaptive() {
            return adaptive;
        }

        public void setAdaptive(String adaptive) {
            this.adaptive = adaptive;
        }

        public String getCaseName() {
            return caseName;
        }

        public void setCaseName(String caseName) {
            this.caseName = caseName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getPayfor() {
            return payfor;
        }

        public void setPayfor(String payfor) {
            this.payfor = payfor;
        }

        public String getShares() {
            return shares;
        }

        public void setShares(String shares) {
            this.shares = shares;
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

        public String getVotes() {
            return votes;
        }

        public void setVotes(String votes) {
            this.votes = votes;
        }

        /**
         * Static nested class: created as new CourseModel.ArrayBean.UserpiclistBean() with no
         * ArrayBean instance required.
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
         * Pairs caseName with ID in a two-field bean; under JavaBeans naming its getID/setID pair
         * forms a property named ID.
         */
        public static class KclistBean {

            private String caseName;
            private String ID;

            public String getCaseName() {
                return caseName;
            }

            public void setCaseName(String caseName) {
                this.caseName = caseName;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }
        }

        /**
         * Uses the same photoUrl name as UserpiclistBean, but it is a distinct field in a distinct
         * class and the two classes share no code.
         */
        public static class CommentlistBean {

            private String content;
            private String photoUrl;
            private String truename;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getTruename() {
                return truename;
            }

            public void setTruename(String truename) {
                this.truename = truename;
            }
        }
    }
}
