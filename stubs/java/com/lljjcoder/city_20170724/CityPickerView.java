// Stand-in for lljjcoder citypickerview's CityPickerView (library not served here): a list dialog
// of a few built-in province / city / district addresses, the builder's default address first; a
// pick goes to OnCityItemClickListener.onSelected, closing without a pick to onCancel(). The
// colour, size and wheel settings of the builder only style the real wheels and are not used.
package com.lljjcoder.city_20170724;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    /** Built-in addresses (province, city, district), standing in for the library's data file. */
    private static final String[][] BUILT_IN = {
            {"湖南省", "长沙市", "天心区"}, {"湖南省", "长沙市", "岳麓区"}, {"湖南省", "长沙市", "芙蓉区"},
            {"湖南省", "长沙市", "开福区"}, {"湖南省", "长沙市", "雨花区"}, {"湖南省", "株洲市", "天元区"},
            {"湖南省", "湘潭市", "雨湖区"}, {"北京市", "北京市", "海淀区"}, {"北京市", "北京市", "朝阳区"},
            {"上海市", "上海市", "浦东新区"}, {"广东省", "广州市", "天河区"}, {"广东省", "深圳市", "南山区"},
            {"浙江省", "杭州市", "西湖区"}, {"湖北省", "武汉市", "洪山区"}
    };

    private final Context context;
    private final String title;
    private final String[] first;
    private final boolean onlyProvinceAndCity;
    private OnCityItemClickListener listener;

    private CityPickerView(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.first = new String[]{builder.province, builder.city, builder.district};
        this.onlyProvinceAndCity = builder.onlyProvinceAndCity;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final List<String[]> addresses = new ArrayList<>();
        if (first[0] != null && first[1] != null) {
            addresses.add(first);
        }
        for (String[] address : BUILT_IN) {
            if (!addresses.isEmpty() && address[0].equals(first[0]) && address[1].equals(first[1])
                    && address[2].equals(first[2])) {
                continue;
            }
            addresses.add(address);
        }
        final List<String> labels = new ArrayList<>();
        for (String[] address : addresses) {
            labels.add(address[0] + " " + address[1] + (onlyProvinceAndCity || address[2] == null ? "" : " " + address[2]));
        }
        final boolean[] picked = {false};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        picked[0] = true;
                        String[] address = addresses.get(which);
                        ProvinceBean province = new ProvinceBean();
                        province.setName(address[0]);
                        CityBean city = new CityBean();
                        city.setName(address[1]);
                        DistrictBean district = new DistrictBean();
                        district.setName(onlyProvinceAndCity || address[2] == null ? "" : address[2]);
                        if (listener != null) {
                            listener.onSelected(province, city, district);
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

    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private String title = "选择地区";
        private String province;
        private String city;
        private String district;
        private boolean onlyProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder backgroundPop(int color) {
            return this;
        }

        public Builder titleBackgroundColor(String colorBg) {
            return this;
        }

        public Builder titleTextColor(String titleTextColor) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        public Builder province(String defaultProvinceName) {
            this.province = defaultProvinceName;
            return this;
        }

        public Builder city(String defaultCityName) {
            this.city = defaultCityName;
            return this;
        }

        public Builder district(String defaultDistrict) {
            this.district = defaultDistrict;
            return this;
        }

        public Builder textColor(int textColor) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int visibleItems) {
            return this;
        }

        public Builder itemPadding(int itemPadding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean flag) {
            this.onlyProvinceAndCity = flag;
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }
}
