/*
 * Shows a pageable list of entrepreneurship posts that can be filtered by city, industry and need
 * type. initData sends an offset and the three filter texts to entrep_cu_list.php; offset 0
 * replaces the list and its adapter, and larger offsets append. refreshNum holds the current
 * offset: it grows by 20 per load-more, resets on pull-to-refresh or on any filter choice, and is
 * rolled back by 20 when a later page fails. The filter bars open a city picker, an industry
 * dialog filled from companytradelist.php, or a fixed three-choice dialog, and each choice reloads
 * from offset 0. Tapping a row opens the details screen with every field of that post.
 */
package com.dortanex.qts.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.baseactivity.IssueEntrepreneurialCoffeeListActivity;
import com.dortanex.qts.common.Common;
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
 * 创业咖啡吧
 */
public class EntrepreneurialCoffeeActivity extends BaseActivity implements AdapterView.OnItemClickListener{


    private ListView listView;
    /**
     * Rows currently shown; replaced by a new list on every offset-0 load and appended to on later
     * pages, while onItemClick indexes it by row position.
     */
    private List<CoffeeModel> coffeeList = new ArrayList<>();
    private  EntrepreneurialCoffeeAdapter coffeeAdapter;

    private TextView tv_issue;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Offset of the last requested page, in steps of 20: 0, 20, 40 and so on.
     */
    private int refreshNum = 0;

    private ImageView cityImage;
    private ImageView industryImage;
    private ImageView budgetImage;
    private TextView cityText;
    private TextView industryText;
    private TextView budgetText;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout actionRltype, LinearLayout leftBtn) {
        // The action bar region is hidden before the base class handles the title.
        actionRltype.setVisibility(View.GONE);
        super.setMyActionTitle(title, actionRltype, leftBtn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrepreneurial_coffee);

        initWidget();
        initEvent();
        // The first load uses offset 0, which creates the list and adapter; the filters come from
        // whatever the three texts show at that moment.
        initData(refreshNum);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "云创吧");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "云创吧");
    }

	
    private void initWidget(){
        // Back, publish and the three filter bars all route their clicks to onClick below.
        findViewById(R.id.back).setOnClickListener(this);
		
        tv_issue = (TextView) findViewById(R.id.tv_issue);
        tv_issue.setOnClickListener(this);
        swipeRefreshView = findViewById(R.id.swipeRefreshView);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        findViewById(R.id.cityLayout).setOnClickListener(this);
        findViewById(R.id.industryLayout).setOnClickListener(this);
        findViewById(R.id.budgetLayout).setOnClickListener(this);

        cityImage = findViewById(R.id.cityImage);
        industryImage = findViewById(R.id.industryImage);
        budgetImage = findViewById(R.id.budgetImage);

        cityText = findViewById(R.id.cityText);
        industryText = findViewById(R.id.industryText);
        budgetText = findViewById(R.id.budgetText);
        // 企业身份不能发布信息
        if ("enterprise".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType",""))){
            tv_issue.setVisibility(View.GONE);
        }
    }

	
    private void initEvent() {
        // 刷新数据
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        //下拉刷新
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh restarts at offset 0, which discards the current rows.
                refreshNum = 0;
                initData(refreshNum);
            }
        });

        //上拉加载更多
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
				// Each load-more asks for the next 20 rows; after requests at 0 and 20, the next
				// one is at 40.
				refreshNum = (refreshNum+20);
                initData(refreshNum);
            }
        });
    }
	
    private void initData(final int nums){
        // Resetting here keeps refreshNum at 0 when a dialog or the city picker calls initData(0)
        // directly.
        if (nums == 0) {
            refreshNum = 0;
        }
        // A filter text equal to its placeholder label (all cities, all industries, or the
        // need-type label) is sent as an empty string, so no value goes out for that filter.
        Constant.EntrpData(this, "entrep_cu_list.php", String.valueOf(nums),
                cityText.getText().toString().equalsIgnoreCase("全部城市")?"":cityText.getText().toString(),
                industryText.getText().toString().equalsIgnoreCase("全部行业")?"":industryText.getText().toString(),
                budgetText.getText().toString().equalsIgnoreCase("创业需求") ? "" : budgetText.getText().toString()
                , new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the spinner stops and a later page's offset is rolled back: a failed
                // request at 40 sets refreshNum to 20, so the next load-more asks for 40 again.
                swipeRefreshView.setRefreshing(false);
                if (nums > 0) {
                    refreshNum = nums - 20;
                }
                Toast.makeText(EntrepreneurialCoffeeActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response, int id) {
                swipeRefreshView.setRefreshing(false);
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // For offset 0 a new list and adapter are attached before the flag is checked,
                    // so even a failed or empty first page clears the old rows.
                    if (nums == 0) {
                        coffeeList = new ArrayList<>();
                        coffeeAdapter = new EntrepreneurialCoffeeAdapter(coffeeList, EntrepreneurialCoffeeActivity.this);
                        listView.setAdapter(coffeeAdapter);
                    }
                    // The array field holds the rows as a JSON string, which is parsed once more.
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        // Every row's entrep_photo is parsed as a JSON array; a missing value
                        // leaves that row's photo list empty.
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));

                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            CoffeeModel coffeeModel = new CoffeeModel();
                            coffeeModel.setSchool(jObj.getString("school"));
                            coffeeModel.setCity(jObj.getString("city"));
                            coffeeModel.setResource_type(jObj.getString("resource_type"));
                            coffeeModel.setTrade(jObj.getString("trade"));
                            coffeeModel.setContact(jObj.getString("contact"));
                            coffeeModel.setContact_type(jObj.getString("contact_type"));
                            coffeeModel.setIntroduce(jObj.getString("introduce"));
                            coffeeModel.setUpdatetime(jObj.getString("updatetime"));
                            coffeeModel.setPhotourl(jObj.getString("photourl"));
                            coffeeModel.setVideourl(jObj.getString("videourl"));
                            coffeeModel.setVideoimg(jObj.getString("videoimg"));
                            coffeeModel.setId(jObj.getString("id"));
                            coffeeModel.setUsername(jObj.getString("username"));
                            // The raw entrep_photo string is kept so it can be passed unchanged to
                            // the details screen; its photoUrl values are also extracted below.
                            coffeeModel.setEntrep_photo(jObj.getString("entrep_photo"));

                            String item = jObj.getString("entrep_photo");
                            JSONArray arry = JSON.parseArray(item);
                            List<String> its = new ArrayList<>();
                            for (int j = 0; arry != null && j < arry.size(); j++) {
                                JSONObject jj = arry.getJSONObject(j);
                                its.add(jj.getString("photoUrl"));
                            }
                            coffeeModel.setPhotoUrlList(its);

                            coffeeList.add(coffeeModel);
                        }
                        // A single notify after the loop redraws the list with all the new rows at
                        // once.
                        coffeeAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success flag on the first page just shows the cleared list; on
                        // later pages the server's description appears as a toast.
                        if (nums == 0) {
                            coffeeAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(EntrepreneurialCoffeeActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

	
    /**
     * Resets all three arrows to down and all three labels to black, then marks the chosen bar
     * with an up arrow and green text; either argument may be null to only clear the highlight.
     */
    private void initState(TextView textView, ImageView imageView1){
        cityImage.setImageResource(R.mipmap.ic_arrow_down2);
        industryImage.setImageResource(R.mipmap.ic_arrow_down2);
        budgetImage.setImageResource(R.mipmap.ic_arrow_down2);

        if (imageView1 != null) {
            imageView1.setImageResource(R.mipmap.ic_arrow_up2);
        }

        cityText.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        industryText.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        budgetText.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));

        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(this, R.color.btn_green_noraml));
        }
    }


    /**
     * Shows the names in the left list of a two-list layout, with the right list hidden. Picking a
     * name sets the industry text, closes the dialog and reloads from offset 0.
     */
    protected void showIndustryDialog(final List<String> namelist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.adapter_industry2, null);
        ListView listViewLeft = view.findViewById(R.id.listViewLeft);
        ListView listViewRight = view.findViewById(R.id.listViewRight);
        listViewRight.setVisibility(View.GONE);
        builder.setView(view).create();
        final AlertDialog dia = builder.show();

        listViewLeft.setAdapter(new PopupWindowAdapter(this, namelist));
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                industryText.setText(namelist.get(position));
                dia.dismiss();
                initData(0);
            }
        });
    }

    private void initIndustry() {
        // Requests the industry list with the stored user name; the dialog opens only after a
        // successful reply, and an error or any other flag leaves nothing on screen.
        Constant.authenticationState(this, "companytradelist.php", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {}
            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        List<String> namelist = new ArrayList<>();
                        JSONArray result = jsonObject.getJSONArray("array");
                        for (int i = 0; i < result.size(); i++) {
                            JSONObject jObj = result.getJSONObject(i);
                            namelist.add(jObj.getString("name"));
                        }
                        showIndustryDialog(namelist);
                    }
                }
            }
        });
    }
	
    private void choiceCoffeeType(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Three fixed need types; the chosen text becomes the third filter value that initData
        // sends.
        final String[] items = {"找人才", "找投资", "找合作"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                //which就是选项的索引
                budgetText.setText(items[which]);
                initData(0);
            }
        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position is used directly as an index into coffeeList, and each field goes
        // out as a separate string extra under its server field name.
        Intent intent = new Intent(EntrepreneurialCoffeeActivity.this, EntrepreneurialCoffeeDetailsActivity.class);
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


	
    /**
     * 选择城市
     */
    private static final int REQUEST_CODE_PICK_CITY = 0x110;
	
    @Override
    public void onClick(View view) {
        // The base class sees every click first, then the cases below act on their own views.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.tv_issue:
                // The publish screen opens only when Common.authenticationState approves this
                // user; otherwise this case does nothing more.
                if (Common.authenticationState(this)) {
                    startActivity(new  Intent(EntrepreneurialCoffeeActivity.this,IssueEntrepreneurialCoffeeListActivity.class));


                }
                break;

            case R.id.cityLayout:
                // The offset is reset when a filter choice reloads the list, so the next load-more
                // counts from the start of the filtered results.
                initState(cityText, cityImage);
                // Five fixed hot cities, each given as a name, a province and a code string that
                // is passed through to the picker.
                final List<HotCity> hotCities = new ArrayList<>();
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));

                CityPicker.from(EntrepreneurialCoffeeActivity.this) //activity或者fragment
                        .enableAnimation(true)    //启用动画效果
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // A picked city replaces the city text and reloads from offset 0
                                // with the new filter, then shows the name in a toast.
                                String city = data.getName();
                                cityText.setText(city);
                                initData(0);
                                Toast.makeText(getApplicationContext(), data.getName(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling keeps the previous city filter and does not reload.
                                Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            // Location requests are not handled, so the located city stays the
                            // fixed value passed above.
                            @Override
                            public void onLocate() {
                            }
                        })
                        .show();
                break;

            case R.id.industryLayout:
                // The industry bar is highlighted at once, while its dialog appears only after the
                // industry list arrives.
                initState(industryText, industryImage);
                initIndustry();
                break;

            case R.id.budgetLayout:
                // The need-type dialog is built locally, so it opens without a network request.
                initState(budgetText, budgetImage);
                choiceCoffeeType();
                break;
        }
    }
}
