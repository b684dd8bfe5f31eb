/*
 * Runs a job search screen. Typing or submitting in the search box, pulling to refresh, and the
 * load-more gesture all call jobSearch with a query and a row offset, and the response callback
 * turns the returned JSON array into PositionSearchModel rows. Three pieces of state are shared
 * across these paths: refreshNum holds the offset, newTexts holds the last typed query, and
 * searchList holds the rows. searchList is replaced, together with a fresh adapter, whenever an
 * offset-0 response arrives, and later pages are appended to it. Tapping a row builds an intent
 * for S_WorkWebViewActivity from that row's fields.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.PositionSearchAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.PositionSearchModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_WorkWebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 岗位搜索
 */
public class S_JobSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private SearchView searchView;
    private ListView listView;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Offset sent to the server as a string. It is 0 for a new query or a refresh, and each
     * load-more adds 20, so the third page requests 40.
     */
    private int refreshNum = 0;
    /**
     * Latest text seen by onQueryTextChange, reused by refresh and load-more. It stays null until
     * the query text first changes.
     */
    private String newTexts;
    /**
     * Backs the adapter in the same order as the rows, so a ListView position indexes straight
     * into it.
     */
    private List<PositionSearchModel> searchList;//岗位搜索列表
    private PositionSearchAdapter searchAdapter;//适配器
    /**
     * Holds only the row most recently built in the response loop; each element gets a new
     * instance before it is added to searchList.
     */
    private PositionSearchModel searchModel;
    private TextView cancelText;
    private ImageView noDataImage;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout header, LinearLayout content) {
        // Hides the shared header before the base class lays out the title, so this screen shows
        // only its own search bar.
        header.setVisibility(View.GONE);
        super.setMyActionTitle(title, header, content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(S_JobSearchActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(S_JobSearchActivity.this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hot);
        // initWidget must run before initEvent, because initEvent attaches listeners to searchView
        // and swipeRefreshView, which are only assigned there.
        initWidget();
        initEvent();
    }

    private void initWidget() {
        searchView = findViewById(R.id.searchView);
        searchView.setQueryHint("搜索感兴趣的职位");
        noDataImage=findViewById(R.id.noDataImage);

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        swipeRefreshView = findViewById(R.id.swipeRefreshView);


        findViewById(R.id.cancelText).setOnClickListener(this);

        // Iconified is the default, but setIconified(false) expands the box at once, and the focus
        // request lets the user type without tapping it first.
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        deletedown();
    }

    /**
     * Makes the SearchView's inner plate transparent by reading its private field mSearchPlate
     * through reflection. If the field is absent or the cast fails, the exception is printed and
     * the plate keeps its default background.
     */
    private void deletedown() {
        if (searchView != null) {
            try {
                Class<?> argClass = searchView.getClass();
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                ownField.setAccessible(true);
                View mView = (View) ownField.get(searchView);
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initEvent() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                refreshNum = 0;
                jobSearch(s, 0);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                newTexts = s;
                refreshNum = 0;
                if (!TextUtils.isEmpty(s)) {
                    jobSearch(s, 0);
                }
                return false;
            }
        });
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                jobSearch(newTexts,refreshNum);
            }
        });

        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshNum +=20;
                jobSearch(newTexts,refreshNum);
            }
        });
    }

    /**
     * pageflags is the query text and nums the offset. Both go to Constant.jobSearch with the
     * script name jobsearch.php. The callback captures nums so it can tell a first page, which
     * resets the list, from a later page, which appends.
     */
    private void jobSearch(final String pageflags, final int nums) {
        Constant.jobSearch(S_JobSearchActivity.this, "jobsearch.php", pageflags, String.valueOf(nums), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Stops the refresh spinner on a network failure; the rows already shown are left
                // as they are.
                swipeRefreshView.setRefreshing(false);

            }

            @Override
            public void onResponse(String json, int i) {
                swipeRefreshView.setRefreshing(false);
                // An empty response body changes nothing apart from stopping the spinner.
                if (!json.isEmpty()) {
                    JSONObject object = JSON.parseObject(json);
                    String description = object.getString("description");
                    String flag = object.getString("flag");
                    // Any offset-0 response discards earlier rows before the flag is checked, so a
                    // failed first page leaves an empty list rather than stale results.
                    if (nums == 0) {
                        searchList = new ArrayList<>();
                        searchAdapter = new PositionSearchAdapter(S_JobSearchActivity.this, searchList);
                        listView.setAdapter(searchAdapter);
                    }
                    // On success the no-data image is hidden. The "array" field, sent as a string,
                    // is parsed as a JSON array, and each element's fields are copied as strings
                    // into a new model.
                    if ("success".equalsIgnoreCase(flag)) {
                        noDataImage.setVisibility(View.GONE);
                        JSONArray array = JSON.parseArray(object.getString("array"));
                        for (int j = 0; j < array.size(); j++) {
                            searchModel=new PositionSearchModel();
                            JSONObject jsonObject = array.getJSONObject(j);
                            String id = jsonObject.getString("id");//职位ID
                            String type = jsonObject.getString("type");//职位类型
                            String title = jsonObject.getString("title");//职位名称
                            String salary = jsonObject.getString("salary");//职位薪资
                            String salarytype = jsonObject.getString("salarytype");//职位薪资类型
                            String votes = jsonObject.getString("votes");//职位浏览量
                            String workplace = jsonObject.getString("workplace");//公司地区
                            String truename = jsonObject.getString("truename");//公司名
                            String comlogo = jsonObject.getString("comlogo");//公司logo
                            String iscollect = jsonObject.getString("iscollect");//是否收藏
                            String status = jsonObject.getString("status");//岗位状态

                            String worktime = jsonObject.getString("worktime");//工作时间
                            String salaryrange = jsonObject.getString("salaryrange");//薪资范围
                            String experience = jsonObject.getString("experience");//经验要求
                            String education = jsonObject.getString("education");//学历要求



                            searchModel.setId(id);
                            searchModel.setType(type);
                            searchModel.setTitle(title);
                            searchModel.setSalary(salary);
                            searchModel.setSalarytype(salarytype);

                            searchModel.setWorktime(worktime);
                            searchModel.setVotes(votes);
                            searchModel.setWorkplace(workplace);
                            searchModel.setTruename(truename);
                            searchModel.setComlogo(comlogo);

                            searchModel.setSalaryrange(salaryrange);
                            searchModel.setExperience(experience);
                            searchModel.setEducation(education);

                            searchModel.setIscollect(iscollect);
                            searchModel.setStatus(status);
                            searchList.add(searchModel);
                        }
                        // Appends become visible only after the whole array is added, with one
                        // refresh of the adapter.
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        // On a non-success flag, a first page shows the empty list with the
                        // no-data image. A later page keeps the current rows and toasts the
                        // server's description instead.
                        if(nums==0){
                            searchAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        }else {
                            Toast.makeText(S_JobSearchActivity.this, description, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The cancel text only closes this screen.
        if (v.getId() == R.id.cancelText) {
            finish();
        }
    }
    /**
     * Reads the tapped row from searchList by ListView position and sends its fields as string
     * extras. "details" joins the title, three spaces, the salary and the salary type: title
     * "Cashier", salary "20" and type "/hour" give "Cashier   20/hour".
     */
    private void skipToWorkWebViewActivity(int position){
        Intent intent=new Intent(S_JobSearchActivity.this,S_WorkWebViewActivity.class);
        intent.putExtra("shareTitle",searchList.get(position).getTruename());
        intent.putExtra("details",searchList.get(position).getTitle()+"   "+searchList.get(position).getSalary()+searchList.get(position).getSalarytype());
        intent.putExtra("shareImg",searchList.get(position).getComlogo());
        intent.putExtra("id",searchList.get(position).getId());
        // integralType is always sent as an empty string from this screen.
        intent.putExtra("integralType","");
        intent.putExtra("iscollect",searchList.get(position).getIscollect());
        intent.putExtra("status",searchList.get(position).getStatus());
        // Type "1", "2" and "3" each pick a page address and are passed on as the job screen's type
        // code; any other value starts the activity without "type" or "webUrl" extras.
        switch (searchList.get(position).getType()){
            case "1":
                intent.putExtra("type","1");
                // The page address is a string resource prefix with the job id appended, so each
                // of the three types has its own base address.
                intent.putExtra("webUrl",getResources().getString(R.string.fullTimejob)+searchList.get(position).getId());
                break;
            case "2":
                intent.putExtra("type","2");
                intent.putExtra("webUrl",getResources().getString(R.string.PartTimejob)+searchList.get(position).getId());
                break;
            case "3":
                intent.putExtra("type","3");
                intent.putExtra("webUrl",getResources().getString(R.string.findInternshipjob)+searchList.get(position).getId());
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row clicks go straight to the job screen; position matches searchList because the
        // adapter was built over that same list.
        skipToWorkWebViewActivity(position);
    }
}
