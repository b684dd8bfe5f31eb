/*
 * Groups the item types of one data set as static nested classes under
 * SpecialTrainingCampModel.ArrayBean; the outer classes hold no fields or methods of their own and
 * serve only as namespaces. Each nested bean is a plain holder of string fields with getter and
 * setter pairs and no logic, so every value is null until set and is never validated. Several
 * beans reuse other types by inheritance and add nothing, so their shape changes whenever the
 * parent's does.
 */
package com.dortanex.qts.student.model;

/**
 * Declares no members besides ArrayBean; nothing here holds a list of the nested beans, so any
 * collection of them lives with the caller.
 */
public class SpecialTrainingCampModel {

    /**
     * Being static, its nested beans can be created without any enclosing instance. The full name,
     * such as SpecialTrainingCampModel.ArrayBean.TutorlistBean, is what tells them apart from
     * beans with the same simple name in SuperClass and SuperRaceModel.
     */
    public static class ArrayBean {

        /**
         * This ColumnlistBean is a different type from SuperRaceModel.ArrayBean.ColumnlistBean,
         * which has a url field instead of caseid and classID, so one cannot be used in place of
         * the other.
         */
        public static class ColumnlistBean {

            private String caseid;
            private String className;
            private String classPicUrl;
            /**
             * classID and caseid are separate strings; nothing here links them or requires either
             * to be set.
             */
            private String classID;

            public String getCaseid() {
                return caseid;
            }

            public void setCaseid(String caseid) {
                this.caseid = caseid;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getClassPicUrl() {
                return classPicUrl;
            }

            public void setClassPicUrl(String classPicUrl) {
                this.classPicUrl = classPicUrl;
            }

            public String getClassID() {
                return classID;
            }

            public void setClassID(String classID) {
                this.classID = classID;
            }
        }

        /**
         * Shares truename and shareUrl with TutorlistBean but has no common parent with it, so
         * code that handles both must treat each type on its own.
         */
        public static class HotBodylistBean {

            private String comlogo;
            private String shareUrl;
            private String truename;
            private String userid;
            private String zhaiyao;

            public String getComlogo() {
                return comlogo;
            }

            public void setComlogo(String comlogo) {
                this.comlogo = comlogo;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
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

            public String getZhaiyao() {
                return zhaiyao;
            }

            public void setZhaiyao(String zhaiyao) {
                this.zhaiyao = zhaiyao;
            }
        }

        /**
         * Adds no members, so it carries only what LatestPostModel.PiclistBean defines. As a
         * distinct subclass, an instance is not a MidpicBean or BottompicBean even though all
         * three have identical members, so instanceof checks and typed lists keep them apart.
         */
        public static class ToppicBean extends LatestPostModel.PiclistBean {
        }

        /**
         * Carries the same classID and className pair as ColumnlistBean but is not related to it
         * by inheritance, so a value of one type cannot be passed where the other is expected.
         */
        public static class CollegelistBean {

            private String classID;
            private String className;

            public String getClassID() {
                return classID;
            }

            public void setClassID(String classID) {
                this.classID = classID;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }
        }

        public static class LivelistBean {

            private String liveName;
            private String livePic;
            private String liveUrl;
            /**
             * islive and livestate are independent strings; nothing here keeps them in agreement
             * or restricts their values.
             */
            private String islive;
            private String livestate;

            public String getLiveName() {
                return liveName;
            }

            public void setLiveName(String liveName) {
                this.liveName = liveName;
            }

            public String getLivePic() {
                return livePic;
            }

            public void setLivePic(String livePic) {
                this.livePic = livePic;
            }

            public String getLiveUrl() {
                return liveUrl;
            }

            public void setLiveUrl(String liveUrl) {
                this.liveUrl = liveUrl;
            }

            public String getIslive() {
                return islive;
            }

            public void setIslive(String islive) {
                this.islive = islive;
            }

            public String getLivestate() {
                return livestate;
            }

            public void setLivestate(String livestate) {
                this.livestate = livestate;
            }
        }

        public static class CloudClassroomlistBean {

            private String adaptive;
            private String caseid;
            private String description;
            /**
             * hits is text like every other field, so sorting by it or showing it as a number
             * needs parsing by the caller.
             */
            private String hits;
            private String leadteacher;
            private String thumbnail;
            private String title;
            private String videoID;

            public String getAdaptive() {
                return adaptive;
            }

            public void setAdaptive(String adaptive) {
                this.adaptive = adaptive;
            }

            public String getCaseid() {
                return caseid;
            }

            public void setCaseid(String caseid) {
                this.caseid = caseid;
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

            public String getVideoID() {
                return videoID;
            }

            public void setVideoID(String videoID) {
                this.videoID = videoID;
            }
        }

        /**
         * Inherits all eight fields and accessors of CloudClassroomlistBean and adds none. Any
         * change to the parent's fields changes this type too, and an instance can be passed
         * wherever a CloudClassroomlistBean is expected.
         */
        public static class YunzslistBean extends CloudClassroomlistBean {
        }

        /**
         * Largest bean in this group with ten string fields; tutorid and username are separate
         * values, and nothing here checks that they refer to the same entry.
         */
        public static class TutorlistBean {

            private String introduce;
            private String level;
            private String photoUrl;
            private String shareUrl;
            private String truename;
            private String tutorid;
            private String tutortype;
            private String username;
            /**
             * fans is held as a string, so any count, increment or sort must parse it and write
             * the result back through setFans.
             */
            private String fans;
            private String updatetime;

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getTruename() {
                return truename;
            }

            public void setTruename(String truename) {
                this.truename = truename;
            }

            public String getTutorid() {
                return tutorid;
            }

            public void setTutorid(String tutorid) {
                this.tutorid = tutorid;
            }

            public String getTutortype() {
                return tutortype;
            }

            public void setTutortype(String tutortype) {
                this.tutortype = tutortype;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getFans() {
                return fans;
            }

            public void setFans(String fans) {
                this.fans = fans;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }
        }

        /**
         * Like ToppicBean, it has no members of its own and only those of
         * LatestPostModel.PiclistBean.
         */
        public static class MidpicBean extends LatestPostModel.PiclistBean {
        }

        /**
         * Also adds nothing to LatestPostModel.PiclistBean; the three picture beans in this group
         * differ only in their type.
         */
        public static class BottompicBean extends LatestPostModel.PiclistBean {
        }
    }
}
