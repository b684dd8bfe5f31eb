/*
 * Loads the sponsorship success cases from sponsorsuccesslist.php once in onCreate and shows them
 * with SponsorAdapter. It reuses the activity_maillist layout for its listView and noDataImage. A
 * "success" flag parses "array" into SponsorModel.ArrayBean items and hides the no-data image, and
 * any other flag shows it. An empty body or a network error changes nothing on screen.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.SponsorAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.SponsorModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 成功案例: the sponsorships that came about between companies and clubs, shown with SponsorAdapter
 * (type "com" rows are a company's offer taken by a club, other rows a club's request taken by a
 * company).
 */
public class SponsorListActivity extends BaseActivity {

    private ListView listView;
    private ImageView noDataImage;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout header, LinearLayout content) {
        // The incoming title is ignored; the bar always reads the fixed title.
        super.setMyActionTitle("成功案例", header, content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maillist);
        listView = (ListView) findViewById(R.id.listView);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        getSponsorList();
    }

    private void getSponsorList() {
        // userName falls back to an empty string when none is stored.
        Constant.getrecruit(this, "sponsorsuccesslist.php", QtsApplication.basicPreferences.getString("userName", ""), "0", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is skipped before parsing, leaving the list and image as laid out.
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        // fastjson maps each element of "array" onto SponsorModel.ArrayBean by
                        // field name.
                        List<SponsorModel.ArrayBean> list = JSON.parseArray(object.getString("array"), SponsorModel.ArrayBean.class);
                        noDataImage.setVisibility(View.GONE);
                        // A fresh adapter is set for the single load this screen makes.
                        listView.setAdapter(new SponsorAdapter(SponsorListActivity.this, list));
                    } else {
                        noDataImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
