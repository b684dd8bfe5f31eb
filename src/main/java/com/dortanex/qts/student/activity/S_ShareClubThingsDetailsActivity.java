/*
 * Shows one shared club item: its title and a list of photo URLs, fetched with the "id" extra from
 * the launching intent. The action title comes from the "actionTitle" extra, and the request runs
 * again on every resume, building a new list and adapter from each successful response.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.ShareClubThingsImgAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class S_ShareClubThingsDetailsActivity extends BaseActivity {

    private ListView listView;
    private ShareClubThingsImgAdapter imgAdapter;
    private List<String> clubList;
    private TextView tv_clubThings;

    @Override
    protected void setMyActionTitle(String strTitle, RelativeLayout rlActionBarReturn, LinearLayout llActionBarReturn) {
        // Set by the list screen when it opens this one.
        super.setMyActionTitle(getIntent().getStringExtra("actionTitle"), rlActionBarReturn, llActionBarReturn);
    }

    private void initWidget() {
        listView = findViewById(R.id.listView);
        tv_clubThings = findViewById(R.id.tv_clubThings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clubthings_details);
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refetches on each resume, so returning to this screen shows current data.
        getClubThingsDetails(getIntent().getStringExtra("id"));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void getClubThingsDetails(String id) {

        Constant.getClubThingsDetails(S_ShareClubThingsDetailsActivity.this, "assoceventinfo.php",
                id,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {

                            JSONObject jsonObject = JSON.parseObject(response);

                            String description = jsonObject.getString("description");
                            String flag = jsonObject.getString("flag");
                            String title = jsonObject.getString("title");
                            // The title is set before the flag is checked, so it shows even when
                            // the flag is not success.
                            tv_clubThings.setText(title);

                            if ("success".equalsIgnoreCase(flag)) {

                                // A new list each time keeps repeated resumes from duplicating
                                // photos.
                                clubList = new ArrayList<>();

                                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String photoUrl = jsonObject1.getString("photoUrl");
                                    clubList.add(photoUrl );

                                }

                                    // A new adapter is bound for every successful response rather
                                    // than updating an old one.
                                    imgAdapter = new ShareClubThingsImgAdapter(S_ShareClubThingsDetailsActivity.this, clubList);
                                    listView.setAdapter(imgAdapter);

                            } else {
                                Toast.makeText(S_ShareClubThingsDetailsActivity.this, description, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
