// Stand-in for zaaach citypicker's CityPicker (library not served here): a plain list dialog of the
// located city, the hot cities the app hands in and a few built-in city names; the pick goes to
// the app's OnPickListener, closing without a pick calls onCancel().
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the located city, the hot cities and fifteen built-in cities in one plain dialog and gives
 * onPick the index into that list. The library's picker offers its full city database with search
 * and a letter index, and onLocate is never called here.
 */
public class CityPicker {
    /** Built-in cities (name, province), standing in for the library's own city database. */
    private static final String[][] BUILT_IN = {
            {"北京", "北京"}, {"上海", "上海"}, {"天津", "天津"}, {"重庆", "重庆"},
            {"广州", "广东"}, {"深圳", "广东"}, {"杭州", "浙江"}, {"南京", "江苏"},
            {"武汉", "湖北"}, {"长沙", "湖南"}, {"成都", "四川"}, {"西安", "陕西"},
            {"郑州", "河南"}, {"株洲", "湖南"}, {"湘潭", "湖南"}
    };

    private final FragmentActivity activity;
    private final Fragment fragment;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities;
    private OnPickListener listener;

    private CityPicker(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity, null);
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(null, fragment);
    }

    /**
     * The flag is ignored here, while the library uses it to animate the picker in and out.
     */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        this.locatedCity = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        this.hotCities = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        Context context = activity != null ? activity : fragment.getActivity();
        if (context == null) {
            return;
        }
        final List<City> cities = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        if (locatedCity != null) {
            cities.add(locatedCity);
            labels.add("当前定位：" + locatedCity.getName());
        }
        if (hotCities != null) {
            for (HotCity city : hotCities) {
                cities.add(city);
                labels.add("热门城市：" + city.getName());
            }
        }
        for (String[] c : BUILT_IN) {
            cities.add(new City(c[0], c[1], "", ""));
            labels.add(c[0]);
        }
        final boolean[] picked = {false};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择城市")
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        picked[0] = true;
                        if (listener != null) {
                            listener.onPick(which, cities.get(which));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!picked[0] && listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
    }
}
