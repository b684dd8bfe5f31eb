/*
 * Lists students from one of two server lists, chosen by whether the "type" extra is "fans", and
 * shows them 20 at a time. Pull-to-refresh and load-more share refreshNum as the request offset. A
 * response for offset 0 rebuilds the list and adapter, while later offsets append rows. Tapping a
 * row builds the extras for StudentResumeActivity from that row's model.
 */
package com.dortanex.qts.teacher.activity;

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
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.teacher.fragment.StudentVermicelliAdapter;
import com.dortanex.qts.teacher.model.StudentVermiceModel;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
 * 学生粉丝，学生关注
 *
 *
 * */

public class StudentVermicelliActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Holds the offset of the latest page request. Refresh resets it to 0 and each load-more adds
     * 20, so after a refresh the second load-more asks for 40.
     */
    private int refreshNum = 0;
    private ListView listview;
    private List<StudentVermiceModel> studentVermiceList;
    private StudentVermicelliAdapter vermicelliAdapter;
    private ImageView noDataImage;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout linearLayout, LinearLayout linearBack) {
        // Only a "type" of "fans" (any case) gives the fans title. Any other or missing value
        // gives the followed-students title.
        super.setMyActionTitle("fans".equalsIgnoreCase(getIntent().getStringExtra("type")) ? "我的学生粉丝" : "我关注的学生", linearLayout, linearBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_vermicelli);
        initWidget();
        initEvent();
        // The first load uses offset 0, which also creates the list and adapter that later pages
        // append to.
        getVermicelliList(0);
    }

    private void initWidget() {
        listview = (ListView) findViewById(R.id.listview);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
        listview.setOnItemClickListener(this);
    }

    private void initEvent() {//下拉刷新
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshNum = 0;
                getVermicelliList(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                refreshNum += 20;
                getVermicelliList(refreshNum);
            }
        });
    }

    private void getVermicelliList(int nums) {
        // The same "type" test picks the endpoint, and the offset is sent as a decimal string.
        Constant.getrecruit(this, "fans".equalsIgnoreCase(getIntent().getStringExtra("type")) ? "tutorfanslist.php" : "tutorfollowlist.php", QtsApplication.basicPreferences.getString("userName", ""), String.valueOf(nums), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                // Both indicators are stopped because the callback cannot tell whether a refresh
                // or a load-more triggered this request.
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // nums is this request's own offset, not the shared field. The list and
                    // adapter are replaced before the flag is checked, so a failed first page
                    // still clears any earlier rows.
                    if (nums == 0) {
                        studentVermiceList = new ArrayList<>();
                        vermicelliAdapter = new StudentVermicelliAdapter(StudentVermicelliActivity.this, studentVermiceList);
                        listview.setAdapter(vermicelliAdapter);
                    }
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        noDataImage.setVisibility(View.GONE);
                        // The "array" field is read back as a string and parsed again into a
                        // JSONArray.
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            StudentVermiceModel model = new StudentVermiceModel();
                            model.setId(object.getString("id"));
                            model.setUsername(object.getString("username"));
                            model.setTruename(object.getString("truename"));
                            model.setPhotoUrl(object.getString("photoUrl"));
                            model.setUsersex(object.getString("usersex"));
                            model.setSchool(object.getString("school"));
                            model.setPersonal_tags(object.getString("personal_tags"));
                            model.setUpdatetime(object.getString("updatetime"));
                            model.setUrl(object.getString("url"));
                            model.setIntroduce(object.getString("introduce"));
                            studentVermiceList.add(model);
                        }
                        vermicelliAdapter.notifyDataSetChanged();
                    } else {
                        // A failed first page shows the empty-state image over the cleared list. A
                        // failed later page keeps the rows already shown and toasts the server
                        // description.
                        if (nums == 0) {
                            vermicelliAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(StudentVermicelliActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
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

    private void openWeb(int position) {
        Intent intent = new Intent(this, StudentResumeActivity.class);
        intent.putExtra("iscollect", "yes");
        // The username is concatenated directly onto the resume string resource, and
        // StudentResumeActivity appends "&userid=" to the result.
        intent.putExtra("webUrl", getResources().getString(R.string.resume) + studentVermiceList.get(position).getUsername());
        intent.putExtra("id", studentVermiceList.get(position).getId());
        intent.putExtra("shareTitle", studentVermiceList.get(position).getTruename() + "的简历" + "(" + studentVermiceList.get(position).getSchool() + ")");
        // Prefixing a comma makes an empty tag string distinguishable. For example, tags "a,b"
        // become ",a,b", then "，a，b", and substring(1) gives "a，b". Empty tags become "，" with
        // length 1, so the introduce text is used instead.
        String details = ("," + studentVermiceList.get(position).getPersonal_tags()).replaceAll(",", "，");
        intent.putExtra("details", details.length() > 1 ? details.substring(1, details.length()) : studentVermiceList.get(position).getIntroduce());
        // The username doubles as "uid", which StudentResumeActivity uses for its follow and
        // contact requests.
        intent.putExtra("uid", studentVermiceList.get(position).getUsername());
        intent.putExtra("shareImg", studentVermiceList.get(position).getPhotoUrl());
        intent.putExtra("integralType", "");
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        openWeb(i);
    }
}
