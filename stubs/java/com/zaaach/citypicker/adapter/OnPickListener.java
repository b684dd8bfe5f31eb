// Stand-in for zaaach citypicker's OnPickListener (library not served here).
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

/** Told which city the user picked, or that the picker was closed without a pick. */
public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();

    void onCancel();
}
