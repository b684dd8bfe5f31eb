/*
 * Shows a paged, filterable list of CoffeeModel entries loaded from the server, with three filters
 * (city, industry, demand type) whose current choice lives only in the text of their label
 * TextViews. Every load goes through initData, which reads those labels, turns each default label
 * into an empty string and sends a row offset. Offset 0 replaces coffeeList and its adapter, and
 * any other offset appends to the same list. Pull-to-refresh, tab visibility and every filter pick
 * request offset 0, while load-more moves refreshNum forward by 20. Tapping a row copies that
 * model's fields into an Intent for the details activity.
 */
package com.dortanex.qts.enterprise.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.activity.EntrepreneurialCoffeeDetailsActivity;
import com.dortanex.qts.student.adapter.EntrepreneurialCoffeeAdapter;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.CoffeeModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the click listener for the back button, the publish button and the three filter bars,
 * and as the item listener for the list.
 */
public class E_EntrepreneurialCoffeeFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener{

    /**
     * Backing list shared with coffeeAdapter. It is replaced on each offset-0 response and
     * appended to on later pages, so the positions in onItemClick index straight into it.
     */
    private List<CoffeeModel> coffeeList;
    private EntrepreneurialCoffeeAdapter coffeeAdapter;

    private SwipeRefreshViewV swipeRefreshView;
    private ListView listView;
    private ImageView cityImage, industryImage, budgetImage;
    private TextView cityText, industryText, budgetText;
    private ImageView noDataImage;
    private TextView tv_issue;
    private RelativeLayout rl_actionbar;
    private View mContentView;

    /**
     * Offset of the last requested page, in steps of 20. Any offset-0 load resets it, so paging
     * always restarts from the top after a refresh or a filter change.
     */
    private int refreshNum = 0;

    private static final int REQUEST_CODE_PICK_CITY = 0x110;

    /**
     * Lets the visibility-driven load in onActivityCreated run at most once for this instance.
     */
    private boolean firstLoading = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getUserVisibleHint is true here for the tab that is showing when the activity is
        // created. Clearing firstLoading keeps this call from repeating if the same instance
        // reaches onActivityCreated again.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            initData(refreshNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached in mContentView and reused when the fragment's view is
        // created again. Widgets, listeners and the first load are set up only on the first
        // inflation, so listeners are never registered twice.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.activity_entrepreneurial_coffee, container, false);
            initWidget(mContentView);
            initEvent();
            initData(0);

        } else {
            // A reused view can still be attached to its old parent. A View may have only one
            // parent, so it must be detached before it is returned, or adding it again would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }

        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from the first page each time the tab becomes visible, so the list is rebuilt
        // rather than appended to.
        if (isVisibleToUser && isVisible()) {
            initData(0);
        }
    }

    private void initWidget(View v) {
        coffeeList = new ArrayList<>();
        v.findViewById(R.id.back).setOnClickListener(this);
        tv_issue = ((TextView) v.findViewById(R.id.tv_issue));
        tv_issue.setOnClickListener(this);

        rl_actionbar = ((RelativeLayout) v.findViewById(R.id.rl_actionbar));
        rl_actionbar.setVisibility(View.GONE);

        swipeRefreshView = (SwipeRefreshViewV) v.findViewById(R.id.swipeRefreshView);
        listView = (ListView) v.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        v.findViewById(R.id.cityLayout).setOnClickListener(this);
        v.findViewById(R.id.industryLayout).setOnClickListener(this);
        v.findViewById(R.id.budgetLayout).setOnClickListener(this);

        cityImage = (ImageView) v.findViewById(R.id.cityImage);
        industryImage = (ImageView) v.findViewById(R.id.industryImage);
        budgetImage = (ImageView) v.findViewById(R.id.budgetImage);
        cityText = (TextView) v.findViewById(R.id.cityText);
        industryText = (TextView) v.findViewById(R.id.industryText);
        budgetText = (TextView) v.findViewById(R.id.budgetText);

        // Enterprise users get no publish button. Any other value, or a missing userType (which
        // reads as the empty-string default), leaves the button visible.
        String userType = QtsApplication.basicPreferences.getString("userType", "");
        if ("enterprise".equalsIgnoreCase(userType)) {
            tv_issue.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        //实现下拉刷新
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        //设置下拉刷新监听器
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting refreshNum here makes the next load-more continue at 20 instead of
                // from the old offset.
                refreshNum = 0;
                initData(refreshNum);
            }
        });
        //设置加载更多监听器
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages are 20 rows apart. Starting from 0, the first load-more asks for offset
                // 20, the second for 40, and so on.
                refreshNum = refreshNum + 20;
                initData(refreshNum);
            }
        });

    }

    // 网络请求数据
    private void initData(final int nums) {
        // Keeps refreshNum in step when a filter change or a visibility change asks for page 0
        // directly, so that later load-more calls start again at 20.
        if (nums == 0) {
            refreshNum = 0;
        }
        // The filters are read back from the on-screen labels, so whatever text a picker writes
        // into a label is exactly what gets sent.
        String cityName = cityText.getText().toString();
        String industry = industryText.getText().toString();
        String budget = budgetText.getText().toString();
        // Each default label (all cities, all industries, and the demand-type title) means no
        // filter, so it is sent as an empty string.
        if (cityName.equalsIgnoreCase("全部城市")) {
            cityName = "";
        }
        if (industry.equalsIgnoreCase("全部行业")) {
            industry = "";
        }
        if (budget.equalsIgnoreCase("创业需求")) {
            budget = "";
        }
        // nums is sent as text, for example "40" after two load-more calls that follow a refresh.
        Constant.EntrpData(getContext(), "entrep_cu_list.php", String.valueOf(nums),
                cityName, industry, budget, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only stops the spinner; the rows already shown stay in
                        // place.
                        swipeRefreshView.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // An empty body leaves both the list and the adapter untouched.
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            // On the first page a fresh list and adapter are installed before the
                            // flag is checked. A first page that reports failure therefore still
                            // clears the rows that were shown before.
                            if (nums == 0) {
                                coffeeList = new ArrayList<>();
                                coffeeAdapter = new EntrepreneurialCoffeeAdapter(coffeeList, getActivity());
                                listView.setAdapter(coffeeAdapter);
                            }
                            if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jObject = jsonArray.getJSONObject(i);
                                    CoffeeModel model = new CoffeeModel();
                                    model.setSchool(jObject.getString("school"));
                                    model.setCity(jObject.getString("city"));
                                    model.setResource_type(jObject.getString("resource_type"));
                                    model.setTrade(jObject.getString("trade"));
                                    model.setContact(jObject.getString("contact"));
                                    model.setContact_type(jObject.getString("contact_type"));
                                    model.setIntroduce(jObject.getString("introduce"));
                                    model.setUpdatetime(jObject.getString("updatetime"));
                                    model.setPhotourl(jObject.getString("photourl"));
                                    model.setVideourl(jObject.getString("videourl"));
                                    model.setVideoimg(jObject.getString("videoimg"));
                                    model.setId(jObject.getString("id"));
                                    model.setUsername(jObject.getString("username"));
                                    // entrep_photo is kept twice: as the raw JSON text, which
                                    // onItemClick passes on, and parsed into photoUrlList, which
                                    // holds the photoUrl value of each element in order.
                                    model.setEntrep_photo(jObject.getString("entrep_photo"));
                                    JSONArray photoJsonArray = JSON.parseArray(jObject.getString("entrep_photo"));
                                    List<String> urlList = new ArrayList<>();
                                    for (int j = 0; j < photoJsonArray.size(); j++) {
                                        JSONObject photoJObject = photoJsonArray.getJSONObject(j);
                                        String entrep_photo = photoJObject.getString("photoUrl");
                                        urlList.add(entrep_photo);
                                    }
                                    model.setPhotoUrlList(urlList);

                                    coffeeList.add(model);
                                }

                                // A single notify after the loop redraws the list once for the
                                // whole page.
                                coffeeAdapter.notifyDataSetChanged();

                            } else {
                                // A non-success flag on the first page shows the now-empty list.
                                // On later pages it only shows the server's description text, and
                                // the rows already loaded stay.
                                if (nums == 0) {
                                    coffeeAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Highlights the tapped filter. All three arrows are set to point down and all three labels to
     * black, then the given pair gets the up arrow and green text. Passing null for either
     * argument skips that part of the highlight.
     */
    private void initState(TextView textView, ImageView imageView) {

        cityImage.setImageResource(R.mipmap.ic_arrow_down2);
        industryImage.setImageResource(R.mipmap.ic_arrow_down2);
        budgetImage.setImageResource(R.mipmap.ic_arrow_down2);
        if (imageView != null) {
            imageView.setImageResource(R.mipmap.ic_arrow_up2);
        }

        cityText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        industryText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        budgetText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.btn_green_noraml));
        }

    }

    //行业
    protected void showIndustryDialog(final List<String> nameList) {
        // Shows nameList in a dialog built from the two-list layout, with only the left list
        // visible. Picking a row sets the industry label, closes the dialog and reloads from
        // offset 0.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.adapter_industry2, null);
        ListView listViewLeft = ((ListView) view.findViewById(R.id.listViewLeft));
        ListView listViewRight = ((ListView) view.findViewById(R.id.listViewRight));
        listViewRight.setVisibility(View.GONE);
        builder.setView(view);
        final AlertDialog dia = builder.create();
        dia.show();

        listViewLeft.setAdapter(new PopupWindowAdapter(getActivity(), nameList));
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // nameList is the same list the dialog's adapter shows, so position maps straight
                // to the tapped name.
                industryText.setText(nameList.get(position));
                dia.dismiss();
                initData(0);
            }
        });
    }

    private void initIndustry() {
        // The industry names are fetched on each tap, keyed by the stored userName. The dialog
        // opens only when the reply's flag is success; an error, an empty body or any other flag
        // shows nothing.
        String userName = QtsApplication.basicPreferences.getString("userName", "");

        Constant.authenticationState(getContext(), "companytradelist.php", userName, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        List<String> nameList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("array");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            String name = jObject.getString("name");
                            nameList.add(name);
                        }

                        showIndustryDialog(nameList);
                    }
                }
            }
        });
    }

    //需求类型
    private void choiceCoffeeType() {
        // Offers three fixed demand types (find talent, find investment, find partners). The
        // chosen text goes into budgetText, and initData then sends it as the budget filter.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String[] items = new String[]{"找人才", "找投资", "找合作"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the index of the tapped row in items, so items[which] is the label that
                // was chosen.
                budgetText.setText(items[which]);

                initData(0);
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cityLayout://城市
                // Each selection reloads page 0, and initData resets paging when it does.
                initState(cityText, cityImage);

                // The hot-city list is rebuilt on every tap and handed to the picker together with
                // a fixed located city.
                List<HotCity> hotCities = new ArrayList<>();
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));

                CityPicker.from(this) //activity或者fragment
                        .enableAnimation(true)
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // The picked name becomes the city label, and initData sends it as
                                // the city filter on the offset-0 reload.
                                String cityName = data.getName();
                                cityText.setText(cityName);
                                initData(0);

                                Toast.makeText(getContext(), data.getName(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(getContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {

                            }
                        })
                        .show();
                break;
            case R.id.industryLayout://行业
                // The industry bar is highlighted at once, while its dialog waits for the
                // industry-list request to come back.
                initState(industryText, industryImage);
                initIndustry();
                break;
            case R.id.budgetLayout://找人
                initState(budgetText, budgetImage);
                choiceCoffeeType();
                break;
            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each field is passed as a string extra under the same key it had in the JSON reply, and
        // entrep_photo goes as the raw JSON text rather than as the parsed list.
        Intent intent = new Intent(getActivity(), EntrepreneurialCoffeeDetailsActivity.class);
        intent.putExtra("school", coffeeList.get(position).getSchool());
        intent.putExtra("city", coffeeList.get(position).getCity());
        intent.putExtra("resource_type", coffeeList.get(position).getResource_type());
        intent.putExtra("trade", coffeeList.get(position).getTrade());
        intent.putExtra("contact", coffeeList.get(position).getContact());
        intent.putExtra("contact_type", coffeeList.get(position).getContact_type());
        intent.putExtra("introduce", coffeeList.get(position).getIntroduce());
        intent.putExtra("updatetime", coffeeList.get(position).getUpdatetime());
        intent.putExtra("photourl", coffeeList.get(position).getPhotourl());
        intent.putExtra("username", coffeeList.get(position).getUsername());
        intent.putExtra("videourl", coffeeList.get(position).getVideourl());
        intent.putExtra("videoimg", coffeeList.get(position).getVideoimg());
        intent.putExtra("entrep_photo", coffeeList.get(position).getEntrep_photo());
        intent.putExtra("id", coffeeList.get(position).getId());
        startActivity(intent);
    }
}
