/*
 * Wraps a single bean type, SponsorModel.ArrayBean, which stores eight text fields behind getter
 * and setter pairs; the outer class has no members and only namespaces it. Values are stored as
 * given with no checks, and each stays null until its setter runs.
 */
package com.dortanex.qts.student.model;

public class SponsorModel {

    /**
     * Static, so it can be created on its own without a SponsorModel instance.
     */
    public static class ArrayBean {

        private String association;
        private String comlogo;
        private String comname;
        private String icon;
        private String title;
        /**
         * type and typedescription are set separately; nothing here derives one from the other or
         * keeps them consistent when one changes.
         */
        private String type;
        private String typedescription;
        private String updatetime;

        public String getAssociation() {
            return association;
        }

        public void setAssociation(String association) {
            this.association = association;
        }

        public String getComlogo() {
            return comlogo;
        }

        public void setComlogo(String comlogo) {
            this.comlogo = comlogo;
        }

        public String getComname() {
            return comname;
        }

        public void setComname(String comname) {
            this.comname = comname;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypedescription() {
            return typedescription;
        }

        public void setTypedescription(String typedescription) {
            this.typedescription = typedescription;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }
    }
}
