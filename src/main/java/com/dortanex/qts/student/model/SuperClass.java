/*
 * Namespaces two bean types under SuperClass.ArrayBean: ElitelistBean, with four string fields and
 * plain accessors, and TutorlistBean, which extends it without adding anything.
 */
package com.dortanex.qts.student.model;

public class SuperClass {

    public static class ArrayBean {

        public static class ElitelistBean {

            private String hits;
            private String price;
            private String thumbnail;
            private String title;

            public String getHits() {
                return hits;
            }

            public void setHits(String hits) {
                this.hits = hits;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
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
        }

        /**
         * Has exactly the fields of ElitelistBean. Being a subclass, an instance also passes as an
         * ElitelistBean, and any field added to the parent appears here too.
         */
        public static class TutorlistBean extends ElitelistBean {
        }
    }
}
