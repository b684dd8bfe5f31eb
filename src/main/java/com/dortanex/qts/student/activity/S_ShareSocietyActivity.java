/*
 * Lets the user post a shared item for the club whose id arrives in the "associd" extra, made of a
 * text and one or more pictures. Picks returned through onActivityResult replace selectList, which
 * feeds both the thumbnail grid and the upload. Tapping sendText validates the text and pictures,
 * then uploads them with the user name and club id; a success flag closes the screen. Tapping a
 * thumbnail opens a preview of the selection at that position.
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

public class S_ShareSocietyActivity extends BaseActivity implements GridImageAdapter.OnItemClickListener{


    private TextView sendText;
    private EditText contentEdit;
    private RecyclerView recyclerView;
    /**
     * Not referenced in this class; picker results are handled under PictureConfig.CHOOSE_REQUEST.
     */
    public static final int IMAGE_PICKER = 6;
    /**
     * Current picture selection; it is replaced whole by picker results and read by screenData,
     * postData and the preview.
     */
    private List<LocalMedia> selectList;
    private GridImageAdapter adapter;
    /**
     * Read in onCreate and passed unchanged to the upload.
     */
    private String associd;


    @Override
    protected void setMyActionTitle(String strTitle, RelativeLayout rlActionBarReturn, LinearLayout llActionBarReturn) {
        super.setMyActionTitle("发布共享社物", rlActionBarReturn, llActionBarReturn);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        associd=getIntent().getStringExtra("associd");

        setContentView(R.layout.activity_share_society);

        initWidget();
        initEvent();
    }

    private void initWidget() {
        sendText = (TextView) findViewById(R.id.sendText);
        sendText.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.contentEdit);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    private void initEvent() {

        // Four-column vertical grid for the picture thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        selectList = new ArrayList<>();
        // The adapter is built with what Common.initPictureSelector returns for this list and the
        // number 9.
        adapter = new GridImageAdapter(this, Common.initPictureSelector(this, selectList, 9));
        // The adapter is given the same list so the grid shows exactly what will be uploaded.
        adapter.setList(selectList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of the picture selector
            case PictureConfig.CHOOSE_REQUEST:
                // A cancelled pick leaves the earlier selection unchanged.
                if (resultCode != RESULT_OK) break;
                // The field now points at the picker's list, and the adapter is handed that list
                // too so both stay in step.
                selectList = PictureSelector.obtainMultipleResult(data);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void postData(String associd) {

        // The first argument is the fixed value "android"; the pictures are sent as
        // Common.base64DataNew of the current selection.
        Constant.postData(S_ShareSocietyActivity.this, "userassoceventsave.php", "android",
                contentEdit.getText().toString(),
                QtsApplication.basicPreferences.getString("userName", ""),
                associd,
                Common.base64DataNew(selectList),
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

                            // Cache files are cleared after any parsed response, whether or not
                            // the post succeeded.
                            Common.deleteCacheDirFile(S_ShareSocietyActivity.this);

                            Toast.makeText(S_ShareSocietyActivity.this, description, Toast.LENGTH_SHORT).show();
                            // Only a success closes the screen; on failure the text and pictures
                            // stay for another try.
                            if ("success".equalsIgnoreCase(flag)) {
                                S_ShareSocietyActivity.this.finish();
                            }
                        }
                    }
                });
    }

    private void screenData() {

        // Checks run in order, so empty text is reported before missing pictures and only one
        // toast is shown.
        if (contentEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
        } else if (selectList.size() == 0) {
            Toast.makeText(this, "照片不能为空", Toast.LENGTH_SHORT).show();
        } else {
            postData(associd);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.sendText:

                screenData();
                break;

        }
    }

    @Override
    public void onItemClick(int position, View v) {

        // Opens a preview of the whole selection starting at the tapped thumbnail.
        PictureSelector.create(S_ShareSocietyActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
    }
}
