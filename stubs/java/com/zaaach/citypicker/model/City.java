// Stand-in for zaaach citypicker's City (library not served here).
package com.zaaach.citypicker.model;

/** A city as the picker hands it back: its name, province, pinyin and code. */
public class City {
    private final String name;
    private final String province;
    private final String pinyin;
    private final String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
