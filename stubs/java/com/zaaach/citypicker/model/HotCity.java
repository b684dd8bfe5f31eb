// Stand-in for zaaach citypicker's HotCity (library not served here).
package com.zaaach.citypicker.model;

/** A city the app lists as 'hot' at the top of the picker. */
public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, "", code);
    }
}
