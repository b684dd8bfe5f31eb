/*
 * Holds a pair of String properties in the nested static ArrayBean, stored and returned unchanged
 * with no validation; the outer class only scopes the name.
 */
package com.dortanex.qts.student.model;

public class ClubMarketModel {

    public static class ArrayBean {

        private String assoctype;
        private String typename;

        public String getAssoctype() {
            return assoctype;
        }

        public void setAssoctype(String assoctype) {
            this.assoctype = assoctype;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }
}
