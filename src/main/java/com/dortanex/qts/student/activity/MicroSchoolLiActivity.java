/*
 * Lists live sessions from "jyb202010/jyb_livedlist.php" in a pull-to-refresh list, paged by an
 * offset that grows by twenty. A load at offset 0, whether from a pull or from onResume, replaces
 * the list and its adapter, and load-more replies add to that same list. Tapping a row opens
 * MicroSchoolDetailActivity with that row's id, state, url, photo and title as extras.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.MicroSchoolAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.MicroSchoolModel;
import com.dortanex.qts.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MicroSchoolLiActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter. getData replaces both at offset 0 and adds to it
     * otherwise, and row clicks index into it by position.
     */
    private List<MicroSchoolModel.ArrayBean> aDImageList;
    private MicroSchoolAdapter adapter;
    private ListView listview;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Offset sent as num: it is 0 for a fresh load and grows by 20 per load-more, so it goes 0,
     * 20, 40 after two load-mores.
     */
    private int refreshNum = 0;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout linearBack, LinearLayout btnLayout) {
        // Fixed title for the action bar, and the title passed in is ignored.
        super.setMyActionTitle("微校直播", linearBack, btnLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_class);
        initWidget();
        initEvent();

    }

    private void initWidget() {
        listview = (ListView) findViewById(R.id.listView);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
    }


    private void initEvent() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onfinish() {

            }

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down resets the offset so the reply rebuilds the list from the start.
                refreshNum = 0;
                getData(refreshNum);

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Each load-more asks for the next page by adding 20 to the offset before sending
                // the request.
                refreshNum = refreshNum + 20;
                getData(refreshNum);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MicroSchoolLiActivity.this, MicroSchoolDetailActivity.class);
                // The detail screen reads "liveid" to load its room and "title" for its bar.
                intent.putExtra("liveid", aDImageList.get(position).getId());
                intent.putExtra("state", aDImageList.get(position).getState());
                intent.putExtra("video", aDImageList.get(position).getUrl());
                intent.putExtra("thumb", aDImageList.get(position).getPhotoUrl());
                intent.putExtra("title", aDImageList.get(position).getTitle());
                // Stores "special" under "flag" in shared preferences before the detail screen
                // opens.
                SharedPreferencesUtil.setParameter("flag", "special");
                startActivity(intent);
            }
        });
    }

    /**
     * num is final because the reply callback reads it to choose between replacing the list and
     * adding to it.
     */
    private void getData(final int num) {
        Constant.recruitinfolist(this, "jyb202010/jyb_livedlist.php", String.valueOf(num), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both spinners are stopped on error and on reply, whichever action started the
                // load.
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                // An empty reply stops the spinners but leaves the list as it was.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // At offset 0 a new list and adapter are swapped in before the flag is
                    // checked, so earlier pages are dropped even when the flag is not success.
                    if (num == 0) {
                        aDImageList = new ArrayList<>();
                        adapter = new MicroSchoolAdapter(MicroSchoolLiActivity.this, aDImageList);
                        listview.setAdapter(adapter);
                    }
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        // Here "array" is a JSON array with one object per session.
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                        for (int i = 0; i < jsonArray.size(); i++) {
                            MicroSchoolModel.ArrayBean arrayBean = new MicroSchoolModel.ArrayBean();
                            JSONObject json = jsonArray.getJSONObject(i);
                            String liveId = json.getString("id");
                            String title = json.getString("title");
                            String content = json.getString("content");
                            String photoUrl = json.getString("photoUrl");
                            String rooms = json.getString("rooms");
                            String state = json.getString("state");
                            String url = json.getString("url");

                            arrayBean.setTitle(title);
                            arrayBean.setContent(content);
                            arrayBean.setPhotoUrl(photoUrl);
                            arrayBean.setRooms(rooms);
                            arrayBean.setState(state);
                            arrayBean.setUrl(url);
                            arrayBean.setId(liveId);

                            aDImageList.add(arrayBean);
                        }

                        // The list is redrawn once, after the whole page has been added.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads whenever the screen comes back into view, starting again from offset 0, which
        // replaces the list. The first load on start also comes from here, since onResume follows
        // onCreate.
        refreshNum = 0;
        getData(refreshNum);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
