/*
 * Runs a club search screen. A submitted query, or a pull-to-refresh or load-more gesture, calls
 * clubSearch, which sends the keyword, the stored user name and a row offset to
 * "assocsearchlist.php". The JSON reply becomes HotClubModel rows shown through HotClubAdapter. An
 * offset of 0 replaces the list, and a larger offset appends to it. The offset lives in
 * refreshNum, and refresh and load-more reuse the last text typed, held in newTexts. Tapping a row
 * opens one of two web-view screens, chosen by the row's type.
 */
package com.dortanex.qts.student.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.HotClubAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.HotClubModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_ActionWebViewActivity;
import com.dortanex.qts.student.webview.S_ClubWebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 搜索热门社团
 */

public class S_SearchHotClubActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private SearchView searchView;
    private TextView cancelText;
    private ListView listView;
    /**
     * Set on every keystroke by onQueryTextChange, and used as the keyword by refresh and
     * load-more; it stays null until the user types.
     */
    private String newTexts;
    private ImageView noDataImage;
    private HotClubAdapter mHotClubAdapter;
    /**
     * Built anew by each offset-0 response and shared with the adapter, so onItemClick positions
     * index straight into it; it stays null until the first offset-0 response is handled.
     */
    private List<HotClubModel> clubList;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Offset sent with each request: 0 for a new search or a refresh, plus 20 per load-more, so
     * two load-mores after a search send 20 and then 40.
     */
    private int refreshNum=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it again.
        QtsApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_search_hot);
        initWidget();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page session, which onPause closes.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initWidget() {
        searchView = (SearchView) findViewById(R.id.searchView);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        findViewById(R.id.cancelText).setOnClickListener(this);
        swipeRefreshView = (SwipeRefreshViewV) findViewById(R.id.swipeRefreshView);
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        // Expands the field at once even though it is iconified by default, and
        // requestFocusFromTouch then gives it focus so the user can type straight away.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        // 去尾部下划线
        deletedown();
    }

    /**
     * Reaches SearchView's private "mSearchPlate" view through reflection and makes its background
     * transparent, which removes the underline. getDeclaredField searches only the runtime class,
     * so if the field is not found there the exception is printed and the default look stays.
     */
    private void deletedown() {
        if (searchView != null) {
            try {
                Field mSearchPlate = searchView.getClass().getDeclaredField("mSearchPlate");
                mSearchPlate.setAccessible(true);
                View mView = (View) mSearchPlate.get(searchView);
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initEvent() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                // A submitted query always starts again at offset 0, so the results of the
                // previous search are dropped when the reply arrives.
                refreshNum=0;
                clubSearch(query,refreshNum);
                searchView.clearFocus();
                // Returning true marks the submit as handled, so SearchView runs no default action
                // of its own.
                return true;
            }
            public boolean onQueryTextChange(String newText) {
                newTexts = newText;
                TextUtils.isEmpty(newText);
                // Returning false leaves SearchView's default text-change behaviour in place.
                return false;
            }
        });
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the latest typed text from the first page.
                refreshNum=0;
                clubSearch(newTexts,refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset moves forward before the request is sent, so the reply is appended
                // after the rows already shown.
                refreshNum=refreshNum+20;
                clubSearch(newTexts,refreshNum);
            }
        });
    }

    // 查询社团
    private void clubSearch(String kw, final int nums) {
        // The user name comes from shared preferences and is "" when none is stored; the offset
        // goes as a decimal string.
        Constant.clubSearch(S_SearchHotClubActivity.this, "assocsearchlist.php", kw,
                QtsApplication.basicPreferences.getString("userName", ""), String.valueOf(nums),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only stops the spinner and leaves the list as it was.
                        swipeRefreshView.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // An empty body changes nothing, though the spinner has already been
                        // stopped.
                        if (!response.isEmpty()) {
                            JSONObject jsStr2 = JSON.parseObject(response);
                            // "description" is the server's message for a toast; "flag" equal to
                            // "success", ignoring case, selects the data path.
                            String dataString = jsStr2.getString("description");
                            String dataSuccess = jsStr2.getString("flag");

                            // 实例化一个适配器
                            if (nums == 0) {
                                clubList = new ArrayList<>();
                                mHotClubAdapter = new HotClubAdapter(S_SearchHotClubActivity.this, clubList);
                                listView.setAdapter(mHotClubAdapter);
                            }

                            // Each element of "array" is copied field by field, as strings, into a
                            // HotClubModel and appended; the adapter is notified once, after the
                            // loop.
                            if ("success".equalsIgnoreCase(dataSuccess)) {
                                noDataImage.setVisibility(View.GONE);
                                JSONArray enterprise = JSON.parseArray(jsStr2.getString("array"));
                                for (int i = 0; i < enterprise.size(); i++) {
                                    HotClubModel clubModel = new HotClubModel();
                                    JSONObject jsobject = enterprise.getJSONObject(i);
                                    String clubId = jsobject.getString("id");
                                    String icon = jsobject.getString("icon");
                                    String association = jsobject.getString("association");
                                    String introduce = jsobject.getString("introduce");
                                    String school = jsobject.getString("school");
                                    String flag = jsobject.getString("flag");
                                    String type = jsobject.getString("type");
                                    String official = jsobject.getString("official");
                                    // 存储数据
                                    clubModel.setId(clubId);
                                    clubModel.setIcon(icon);
                                    clubModel.setAssociation(association);
                                    clubModel.setIntroduce(introduce);
                                    clubModel.setSchool(school);
                                    clubModel.setFlag(flag);
                                    clubModel.setType(type);
                                    clubModel.setOfficial(official);
                                    clubList.add(clubModel);
                                }
                                mHotClubAdapter.notifyDataSetChanged();
                            } else {
                                // A non-success reply at offset 0 means no results, so the emptied
                                // list is shown with the placeholder image. At a later offset the
                                // existing rows stay and only the server's description is toasted.
                                if (nums == 0) {
                                    mHotClubAdapter.notifyDataSetChanged();
                                    noDataImage.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(S_SearchHotClubActivity.this, dataString, Toast.LENGTH_SHORT).show();
                                }

                            }


                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QtsApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // The cancel text is the only view that has this activity as its click listener.
        switch (v.getId()) {
            case R.id.cancelText:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row whose type is "hd", ignoring case, opens the activity-detail page. Its id gets the
        // user name appended, so id "12" and user "abc" give "12&uid=abc". Any other type opens
        // the club-detail page with "school association" as its heading and the bare id.
        if("hd".equalsIgnoreCase(clubList.get(position).getType())) {
            String association = clubList.get(position).getAssociation();
            String icon = clubList.get(position).getIcon();
            String introduce = clubList.get(position).getIntroduce();
            String title = getResources().getString(R.string.activityDetails);
            String id1 = clubList.get(position).getId();
            String uid = QtsApplication.basicPreferences.getString("userName", "");
            Common.openWeb(S_SearchHotClubActivity.this, S_ActionWebViewActivity.class, "活动详情", association, icon, introduce, title, id1 + "&uid=" + uid);

        }else{
            String school = clubList.get(position).getSchool();
            String association = clubList.get(position).getAssociation();
            String icon = clubList.get(position).getIcon();
            String introduce = clubList.get(position).getIntroduce();
            String title = getResources().getString(R.string.clubDetails);
            String id1 = clubList.get(position).getId();
            Common.openWeb(S_SearchHotClubActivity.this, S_ClubWebViewActivity.class, "社团详情", school + " " + association, icon, introduce, title, id1);
        }
    }
}
