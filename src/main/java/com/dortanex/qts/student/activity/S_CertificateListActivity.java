/*
 * Lists three kinds of certificate for the signed-in student and opens the chosen one in
 * S_DownloadTheCertificateActivity. Whether a row goes ahead depends on extras set by the opening
 * screen: "correspondent" and "isassochead" must equal "yes", and "joinassocname" must hold a JSON
 * array of joined associations. Every certificate address is a relative path carrying the stored
 * user name as userid. skipToDownloadTheCertificateActivity prefixes that path with the host_url
 * resource.
 */
package com.dortanex.qts.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class S_CertificateListActivity extends BaseActivity {
    /**
     * Ignores the title passed in and always shows the fixed certificate title.
     */
    @Override
    protected void setMyActionTitle(String title, RelativeLayout blueRelative, LinearLayout backRelative) {
        super.setMyActionTitle("我的证书",blueRelative,backRelative);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_list);
        initWidget();
    }

    private void initWidget(){
        findViewById(R.id.rl_correspondent).setOnClickListener(this);
        findViewById(R.id.rl_association).setOnClickListener(this);
        findViewById(R.id.rl_stationmaster).setOnClickListener(this);
    }

    /**
     * url must be relative: for example "certif/gencert.php?userid=abc" is appended to the
     * host_url string and handed on under the "webUrl" extra.
     */
    private void skipToDownloadTheCertificateActivity(String url){
        Intent intent = new Intent(this, S_DownloadTheCertificateActivity.class);
        intent.putExtra("webUrl", getResources().getString(R.string.host_url) + url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_correspondent:
                // The flag is compared ignoring case, so "YES" also qualifies; any other value, or
                // a missing extra, shows the not-a-correspondent toast.
                if("yes".equalsIgnoreCase(getIntent().getStringExtra("correspondent"))){
                    skipToDownloadTheCertificateActivity("certif/gencert.php?userid=" + QtsApplication.basicPreferences.getString("userName", ""));
                }else{
                    Toast.makeText(this,"您还不是通讯员", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_association:
                showAlertDialog();
                break;
            case R.id.rl_stationmaster:
                // Works the same way as the correspondent row, but checks the "isassochead" extra
                // and uses the stationmaster certificate path.
                if("yes".equalsIgnoreCase(getIntent().getStringExtra("isassochead"))){
                    skipToDownloadTheCertificateActivity("certif/gencertfwzps.php?userid=" + QtsApplication.basicPreferences.getString("userName", ""));
                }else{
                    Toast.makeText(this,"您还不是站长", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds three parallel sequences from the association array: names go in items, and ids and
     * types go in the two lists, all at the same index. The tapped dialog position therefore picks
     * the matching id and type. For example, with two associations, tapping the second row (which
     * = 1) uses the second entry's associd and type. An empty array shows a toast instead of a
     * dialog.
     */
    private void showAlertDialog(){
        final List<String> associdList = new ArrayList<>();
        final List<String> typeList = new ArrayList<>();
        JSONArray array = JSON.parseArray(getIntent().getStringExtra("joinassocname"));
        if(array.size() > 0){
            final String[] items = new String[array.size()];
            for(int i = 0;i < array.size();i++){
                JSONObject jsonObject = array.getJSONObject(i);
                String associd = jsonObject.getString("associd");
                String assocname = jsonObject.getString("assocname");
                String type = jsonObject.getString("type");
                items[i] = assocname;
                associdList.add(associd);
                typeList.add(type);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    skipToDownloadTheCertificateActivity("certif/gencerthyzs.php?userid=" + QtsApplication.basicPreferences.getString("userName", "") + "&associd=" + associdList.get(which) + "&type=" + typeList.get(which));
                }
            }).show();
        }else{
            Toast.makeText(this,"您还未加入社团", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts Baidu page statistics under the same label that onPause ends, so the two strings must
     * stay identical.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "我的证书");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "我的证书");
    }
}
