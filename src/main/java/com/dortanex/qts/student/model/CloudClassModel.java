/*
 * Carries fourteen String properties in the nested static ArrayBean; the enclosing class has no
 * state and only scopes the bean's name. Every accessor is a direct field read or write with no
 * checks, so unset properties read back as null and any text, including non-numeric counts, is
 * accepted. Many property names also appear in CourseModel.ArrayBean, but neither type extends the
 * other, so values must be copied field by field to move between them.
 */
package com.dortanex.qts.student.model;

public class CloudClassModel {

    public static class ArrayBean {

        private String adaptive;
        /**
         * caseName and caseid are separate fields with no link enforced between them; setting one
         * leaves the other untouched.
         */
        private String caseName;
        private String description;
        /**
         * hits, shares and votes are counts held as text; ordered as strings, "10" comes before
         * "9", so they must be parsed before any numeric comparison.
         */
        private String hits;
        private String leadteacher;
        private String thumbnail;
        private String title;
        private String uptime;
        private String caseid;
        private String copyfrom;
        /**
         * Under JavaBeans naming the getID/setID pair forms a property named ID rather than id,
         * because a name whose first two letters are capitals keeps its case.
         */
        private String ID;
        private String shares;
        private String videoid;
        private String votes;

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

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getLeadteacher() {
            return leadteacher;
        }

        public void setLeadteacher(String leadteacher) {
            this.leadteacher = leadteacher;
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

        public String getCaseid() {
            return caseid;
        }

        public void setCaseid(String caseid) {
            this.caseid = caseid;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public void setCopyfrom(String copyfrom) {
            this.copyfrom = copyfrom;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getShares() {
            return shares;
        }

        public void setShares(String shares) {
            this.shares = shares;
        }

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getVotes() {
            return votes;
        }

        public void setVotes(String votes) {
            this.votes = votes;
        }
    }
}
