/*
 * Lets the user pick or type a reason and send a cancellation of a listing to the server. Tapping
 * a preset reason in the grid copies it into the text box, where it can still be edited. The
 * submit button sends whatever text is in the box, together with the stored user name. A reply
 * flagged as success closes the screen.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.adapter.RefusalToEmployAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 取消上架
 */
public class CancelAuctionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private EditText et_reason;

    private List<String> reasonList;
    private String jobid, type;

    @Override
    protected void setMyActionTitle(String actionTitle, RelativeLayout relativeContactCustomerService, LinearLayout linearBack) {
        super.setMyActionTitle("取消上架", relativeContactCustomerService, linearBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_auction);

        initWidget();
        initData();
    }

    private void initWidget() {
        gridView = findViewById(R.id.gridView);
        et_reason = findViewById(R.id.et_reason);

        gridView.setOnItemClickListener(this);

        // The submit button reports to this activity's onClick, which overrides the BaseActivity
        // handler.
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    private void initData() {
        jobid = getIntent().getStringExtra("jobid");
        type = getIntent().getStringExtra("type");
        reasonList = new ArrayList<>();
        reasonList.add("我不想参与上架了。");
        reasonList.add("我觉得价格太低了。");
        reasonList.add("信息有误。");
        reasonList.add("因为个人原因，所以取消这次上架。");
        reasonList.add("我不想参与上架了。");
        gridView.setAdapter(new RefusalToEmployAdapter(reasonList, this));
    }

    /**
     * 取消竞价
     */
    private void changeTheStateOfTheAuction(String text) {
        // Sends the "cancel" action to auctionsave.php with the reason and the user name saved in
        // preferences, or an empty name if none is stored.
        Constant.changeTheStateOfTheAuction(this, "auctionsave.php", "cancel", text, QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject jsobjRoot = JSON.parseObject(response);
                            // The server's description is shown whatever the flag is, so the user
                            // also sees why a request failed; only a "success" flag, in any letter
                            // case, closes the screen.
                            Toast.makeText(CancelAuctionActivity.this, jsobjRoot.getString("description"), Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(jsobjRoot.getString("flag"))) {
                                finish();
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's handler runs before the cases below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.backImage:
                setResult(0);
                break;
            case R.id.tv_submit:
                // An empty box blocks submission and shows a prompt. Text made only of spaces is
                // not empty, so it is sent.
                if (!et_reason.getText().toString().isEmpty()) {
                    changeTheStateOfTheAuction(et_reason.getText().toString());
                } else {
                    Toast.makeText(this, "请输入取消原因", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        et_reason.setText(reasonList.get(position));
        // Puts the cursor after the copied reason so the user can keep typing at the end.
        et_reason.setSelection(et_reason.getText().length());
    }
}
