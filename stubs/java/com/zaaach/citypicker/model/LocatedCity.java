// Stand-in for zaaach citypicker's LocatedCity (library not served here).
package com.zaaach.citypicker.model;

/** The city the app says the user is in; shown first in the picker. */
public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, "", code);
    }
}
