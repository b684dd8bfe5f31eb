/*
 * Groups static nested holder types under an outer ArrayBean that has no members of its own. Four
 * of them extend other model classes with empty bodies, so all their fields and accessors come
 * from those superclasses; only ColumnlistBean declares values of its own, four Strings.
 */
package com.dortanex.qts.student.model;

public class RecruitInfoModel {

    public static class ArrayBean {

        /**
         * RecruitmentlistBean and JobfairlistBean both extend RecuitSixModel.ArrayBean with empty
         * bodies, so they share one shape yet are distinct types that cannot be assigned to each
         * other.
         */
        public static class RecruitmentlistBean extends RecuitSixModel.ArrayBean {
        }

        public static class ToppicBean extends LatestPostModel.PiclistBean {
        }

        public static class ColumnlistBean {

            private String classID;
            private String className;
            private String classPicUrl;
            private String classUrl;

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

            public String getClassPicUrl() {
                return classPicUrl;
            }

            public void setClassPicUrl(String classPicUrl) {
                this.classPicUrl = classPicUrl;
            }

            public String getClassUrl() {
                return classUrl;
            }

            public void setClassUrl(String classUrl) {
                this.classUrl = classUrl;
            }
        }

        /**
         * Inherits exactly MorePreachModel's nine fields and accessors, so any change there flows
         * straight into this type.
         */
        public static class PreachmeetlistBean extends MorePreachModel {
        }

        public static class JobfairlistBean extends RecuitSixModel.ArrayBean {
        }
    }
}
