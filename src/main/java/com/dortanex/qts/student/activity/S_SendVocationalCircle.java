/*
 * Lets the user write text and attach pictures, then posts them to "vocatcirclesave.php". The
 * Intent extra "type" picks both the screen title and the request. "ht" sends the post together
 * with the Intent's "topicid" through Constant.spostData, and any other value posts through
 * Constant.spostData1. Pictures come from PictureSelector: its result replaces selectList, which
 * the grid shows, the preview opens and the send step base64-encodes through Common.base64DataNew.
 * Sending needs Common.authenticationState to return true and non-empty text, and a success reply
 * closes the screen.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.GridImageAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.views.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 分享职业圈
 */

public class S_SendVocationalCircle extends BaseActivity implements GridImageAdapter.OnItemClickListener {
    public static final int VOCATIONIMG = 7;
    private TextView sendText;
    private EditText contentEdit;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Replaced wholesale by each picker result in onActivityResult, so the grid, the preview and
     * the upload all read this field's current list.
     */
    private List<LocalMedia> selectList;

    @Override
    protected void setMyActionTitle(String Title, RelativeLayout backLayout, LinearLayout photoSaveLayout) {
        String type = getIntent().getStringExtra("type");
        // "zyq", ignoring case, gives the publish title; any other value, including a missing
        // extra, gives the topic title.
        Title = "zyq".equalsIgnoreCase(type)?"发布职友圈":"参与话题";
        super.setMyActionTitle(Title, backLayout, photoSaveLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_society);
        initWidget();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initWidget() {
        sendText = (TextView) findViewById(R.id.sendText);
        // Clicks are routed to this class's onClick, which calls BaseActivity's handler first.
        sendText.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.contentEdit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    private void initEvent() {
        // 选择照片
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(S_SendVocationalCircle.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        selectList = new ArrayList<LocalMedia>();
        adapter = new GridImageAdapter(S_SendVocationalCircle.this, Common.initPictureSelector(this,selectList,9));
        // The adapter starts on the same empty list that is sent on upload, until a picker result
        // swaps it.
        adapter.setList(selectList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 提交数据
     */
    private void postData() {
        String type = getIntent().getStringExtra("type");
        // The type is read from the Intent again at send time, and only "ht", ignoring case, takes
        // the topic branch.
        if("ht".equalsIgnoreCase(type)) {
            String topicid = getIntent().getStringExtra("topicid");
            // 参与话题
            Constant.spostData(this, "vocatcirclesave.php", "android", contentEdit.getText().toString(),
                    QtsApplication.basicPreferences.getString("userName", ""),
                    Common.base64DataNew(selectList), topicid, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!response.isEmpty()) {
                                JSONObject jsStr2 = JSON.parseObject(response);
                                String dataString = jsStr2.getString("description");
                                String dataSuccess = jsStr2.getString("flag");
                                // The cache directory is cleared and the server's description is
                                // toasted for every non-empty reply. Only a success flag closes
                                // the screen, so on failure the text and pictures stay for another
                                // try.
                                Common.deleteCacheDirFile(S_SendVocationalCircle.this);
                                Toast.makeText(S_SendVocationalCircle.this, dataString, Toast.LENGTH_SHORT).show();
                                if ("success".equalsIgnoreCase(dataSuccess)) {
                                    finish();
                                }

                            }
                        }
                    });
        }else{
            // 发布
            Constant.spostData1(this, "vocatcirclesave.php", "android", contentEdit.getText().toString(),
                    QtsApplication.basicPreferences.getString("userName", ""),
                    Common.base64DataNew(selectList), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!response.isEmpty()) {
                                JSONObject jsStr2 = JSON.parseObject(response);
                                String dataString = jsStr2.getString("description");
                                String dataSuccess = jsStr2.getString("flag");
                                // Same reply handling as the topic branch: clear the cache, toast
                                // the description, and close only on success.
                                Common.deleteCacheDirFile(S_SendVocationalCircle.this);
                                Toast.makeText(S_SendVocationalCircle.this, dataString, Toast.LENGTH_SHORT).show();
                                if ("success".equalsIgnoreCase(dataSuccess)) {
                                    finish();
                                }

                            }
                        }
                    });
        }
    }

    // 判断数据
    private void screenData() {
        // Only a zero-length text is rejected; text made only of spaces still goes through to
        // postData.
        if (contentEdit.getText().toString().isEmpty()) {
            Toast.makeText(S_SendVocationalCircle.this, "标题不能为空", Toast.LENGTH_SHORT).show();
        } else {
            postData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent leaves the current selection untouched.
        if (data != null) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The picker returns the whole new selection, not just the additions, so the
                    // list reference is replaced and handed to the adapter.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sendText:
                // Posting goes ahead only when the authentication check passes; otherwise the
                // click does nothing here.
                if (Common.authenticationState(this)) {
                    screenData();
                }

                break;

        }
    }


    @Override
    public void onItemClick(int position, View v) {
        // Opens a full-screen preview of the selected pictures, starting at the one tapped.
        PictureSelector.create(S_SendVocationalCircle.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
    }
}
