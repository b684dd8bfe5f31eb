/*
 * Shows the signed-in user's contacts grouped by association. Each resume requests
 * usercontactlist.php at offset 0, sending the user name stored under "userName" in
 * QtsApplication.basicPreferences. The response fills two lists kept in step by index:
 * listClubName holds the association names the adapter shows, and listSum holds each association's
 * members. A tapped row's position therefore selects the member list sent to
 * S_MailListDetailsActivity.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.MailListAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.MailListModel;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 通讯录
 */
public class S_MailListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private MailListAdapter mailListAdapter;
    /**
     * Association names shown as rows; index i matches index i of listSum.
     */
    private List<String> listClubName;
    private ArrayList<MailListModel> listDetails;
    /**
     * One ArrayList of MailListModel per association, in the same order as listClubName.
     */
    private ArrayList<ArrayList> listSum;
    private ImageView noDataImage;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout header, LinearLayout content) {
        super.setMyActionTitle("通讯录", header, content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maillist);
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        noDataImage = findViewById(R.id.noDataImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(S_MailListActivity.this);
        // Fetching on every resume means returning from the details screen refetches and rebuilds
        // the whole list.
        getClubList(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(S_MailListActivity.this);
    }


    /**
     * nums is the offset, sent as a string. Only 0 is passed here, so every response rebuilds the
     * names and the adapter.
     */
    private void getClubList(final int nums) {
        Constant.getrecruit(S_MailListActivity.this, "usercontactlist.php", QtsApplication.basicPreferences.getString("userName", ""), String.valueOf(nums), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String json, int i) {
                if (!json.isEmpty()) {
                    JSONObject object = JSON.parseObject(json);
                    String description = object.getString("description");
                    String flag = object.getString("flag");
                    if (nums == 0) {
                        listClubName = new ArrayList<>();
                        mailListAdapter=new MailListAdapter(S_MailListActivity.this, listClubName);
                        listView.setAdapter(mailListAdapter);
                    }

                    if ("success".equalsIgnoreCase(flag)) {
                        JSONArray array = JSON.parseArray(object.getString("array"));
                        // listSum is rebuilt on each successful response, while listClubName was
                        // already reset for offset 0, which keeps the two aligned.
                        listSum = new ArrayList<>();
                        for (int index = 0; index < array.size(); index++) {
                            JSONObject jsonObject = array.getJSONObject(index);
                            // Each element carries an assocname and a contactuser array string.
                            // Every contact in that array becomes a MailListModel holding its
                            // username and truename.
                            JSONArray contactUser= JSON.parseArray(jsonObject.getString("contactuser"));
                            listClubName.add(jsonObject.getString("assocname"));
                            listDetails = new ArrayList<>();
                            for (int j = 0; j < contactUser.size(); j++) {
                                MailListModel mailListModel=new MailListModel();

                                JSONObject obj=contactUser.getJSONObject(j);
                                String username=obj.getString("username");
                                String truename=obj.getString("truename");

                                mailListModel.setUsername(username);
                                mailListModel.setTruename(truename);
                                listDetails.add(mailListModel);
                            }
                            listSum.add(listDetails);
                        }
                        mailListAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success first page shows the no-data image over the empty list;
                        // other offsets toast the server's description.
                        if (nums == 0) {
                            mailListAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(S_MailListActivity.this, description, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes listSum, which relies on its order matching the adapter's names.
        // The member ArrayList is passed as a Serializable extra under "list".
        Intent intent=new Intent(S_MailListActivity.this,S_MailListDetailsActivity.class);
        intent.putExtra("list",listSum.get(position));
        startActivity(intent);
    }
}
