/*
 * Lets a student write and post a topic with a category, a title, a body and one picture. Tapping
 * the category field fetches the category list from the server and shows it in a dialog. The
 * chosen category is stored as an ID in TipicTypeID and shown as a name in et_topicClass. Adding a
 * picture opens the PictureSelector gallery; its result comes back through onActivityResult and
 * replaces selectList, which both the grid adapter and the preview read. Tapping post runs
 * filterData, which checks every field in turn and only then sends everything through
 * Constant.pushTipic.
 */
package com.dortanex.qts.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LaunchTopicActivity extends BaseActivity implements GridImageAdapter.OnItemClickListener {
    /**
     * Title and body inputs that pushTipic sends; filterData requires both to be non-empty.
     */
    private EditText contentEdit, et_createTopic;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * The current picture selection. onActivityResult replaces the whole list, so anything that
     * holds it must be given the new list again.
     */
    private List<LocalMedia> selectList;
    private EditText et_topicClass;
    //选择的话题分类ID
    private String TipicTypeID = "";
    /**
     * Category IDs that run parallel to the names shown in the dialog: index i here is the ID of
     * the i-th dialog item. The array is rebuilt on each fetch.
     */
    private String[] typeIDArray;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout imgHome, LinearLayout tvActionTitle) {
        // The passed title is ignored, and the bar always shows the fixed "launch topic" heading.
        super.setMyActionTitle("发起话题", imgHome, tvActionTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so that the analytics session covers only the time
        // this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_topic);
        initWidget();
        initEvent();
    }

    private void initWidget() {
        et_topicClass = findViewById(R.id.et_topicClass);
        contentEdit = findViewById(R.id.contentEdit);
        et_createTopic = findViewById(R.id.et_createTopic);
        recyclerView = findViewById(R.id.recycler);

        findViewById(R.id.tv_post).setOnClickListener(this);
        et_topicClass.setOnClickListener(this);
    }

    private void initEvent() {
        // A four-column vertical grid for the picture thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        selectList = new ArrayList<>();
        adapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Because maxSelectNum is 1, the multiple-selection mode still allows at most one
                // image. selectionMedia(selectList) marks the current pick as checked, and the
                // result returns to onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(LaunchTopicActivity.this)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_default_style)//主题样式设置 具体参考 values/styles
                        .maxSelectNum(1)// 最大图片选择数量
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                        .compress(true)// 是否压缩
                        .synOrAsy(false)//同步true或异步false 压缩 默认同步
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .openClickSound(true)// 是否开启点击声音
                        .selectionMedia(selectList)
                        .previewEggs(true)//预览图片 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        // The adapter gets the same list object the activity holds, so it starts empty and shows
        // only the add button.
        adapter.setList(selectList);
        recyclerView.setAdapter(adapter);
        // Taps on a thumbnail go to onItemClick, which opens a preview of the selection.
        adapter.setOnItemClickListener(this);
    }

    /**
     * 发起话题
     */
    private void pushTipic() {
        // Sends the stored user name, the title, the body, the selected pictures encoded by
        // Common.base64DataNew and the chosen category ID to topicsave.php. A failure reaches the
        // empty onError, so nothing is shown and the screen stays open.
        Constant.pushTipic(this, "topicsave.php", QtsApplication.basicPreferences.getString("userName", ""),
                et_createTopic.getText().toString(), contentEdit.getText().toString(),
                Common.base64DataNew(selectList), TipicTypeID, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    // An empty response is ignored and the screen stays open; otherwise the server's
                    // description is shown, and only on success is the cache directory cleared and
                    // the activity closed.
                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Toast.makeText(LaunchTopicActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                                Common.deleteCacheDirFile(LaunchTopicActivity.this);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 获取话题分类
     */
    private void pushTipicType() {
        // The category list is requested each time the category field is tapped. A failed or empty
        // response shows no dialog.
        Constant.authenticationState(this, "topic_class_list.php",
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flag = jsonObject.getString("flag");
                            if ("success".equalsIgnoreCase(flag)) {
                                // The "array" field arrives as a JSON string and is parsed into
                                // one object per category.
                                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                                String[] itemsArray = new String[jsonArray.size()];
                                // This array is filled in step with itemsArray, so both share
                                // indexes. For example, {id "3", topicname "A"} and {id "7",
                                // topicname "B"} give the names ["A","B"] and the IDs ["3","7"].
                                typeIDArray = new String[jsonArray.size()];
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String topicname = jsonObject1.getString("topicname");
                                    String typeId = jsonObject1.getString("id");
                                    itemsArray[i] = topicname;
                                    typeIDArray[i] = typeId;
                                }
                                tipicTypeDialog(itemsArray);
                            }
                        }
                    }
                });
    }

    /**
     * 数据过滤
     */
    private void filterData() {
        // The checks run in a fixed order: category, title, body, picture. Only the first missing
        // item is reported, and pushTipic is reached only when all four are present.
        if (et_topicClass.getText().toString().isEmpty()) {
            Toast.makeText(this, "请选择话题分类", Toast.LENGTH_SHORT).show();
        } else if (et_createTopic.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入话题名称", Toast.LENGTH_SHORT).show();
        } else if (contentEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else if (selectList.size() == 0) {
            Toast.makeText(this, "请添加一张配图", Toast.LENGTH_SHORT).show();
        } else {
            pushTipic();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, which leaves the previous selection as it was.
        if (data != null) {
            // Only the gallery request is handled. Its result list replaces selectList, and the
            // adapter must be given the new list and refreshed because it still holds the old one.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选择话题分类对话框
     */
    private void tipicTypeDialog(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index "which" points into both arrays. In the example above, tapping "B"
                // stores ID "7" and writes "B" into the category field.
                TipicTypeID = typeIDArray[which];
                et_topicClass.setText(items[which]);
            }
        });
        builder.show();
    }

    /**
     * 图片预览弹窗
     */
    @Override
    public void onItemClick(int position, View v) {
        // 预览图片 可自定长按保存路径
        PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style) // xml设置主题
                .openExternalPreview(position, selectList);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first so it can handle its own shared views.
        super.onClick(v);
        // Post runs validation before sending, and the category field starts the category fetch
        // and dialog.
        switch (v.getId()) {
            case R.id.tv_post:
                filterData();
                break;
            case R.id.et_topicClass:
                pushTipicType();
                break;
        }
    }
}
