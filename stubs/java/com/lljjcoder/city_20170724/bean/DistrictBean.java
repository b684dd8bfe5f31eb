// Stand-in for lljjcoder citypickerview's DistrictBean (library not served here).
package com.lljjcoder.city_20170724.bean;

/** One level of the address the picker hands back; only its name is read. */
public class DistrictBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
