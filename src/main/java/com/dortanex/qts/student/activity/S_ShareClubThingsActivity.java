/*
 * Shows a paged list of shared club items fetched from the server, with pull-to-refresh and
 * load-more, and lets the user post a new item for one of their clubs. Each resume reloads from
 * offset 0 and, separately, fetches the user's own clubs into stringList. A response at offset 0
 * starts a fresh clubList and adapter, and later offsets append to the same list. The post button,
 * once Common.authenticationState passes, shows a picker built from stringList and opens the
 * posting screen with the chosen club id. Tapping a row opens the detail screen for that item's
 * id.
 */
package com.dortanex.qts.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.ShareClubThingsAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.ShareClubThingsModel;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class S_ShareClubThingsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<ShareClubThingsModel> clubList;
    private ImageView noDataImage;
    private ShareClubThingsAdapter adapter;
    private MaterialRefreshLayout materialRefreshLayout;
    private ShareClubThingsModel model;
    /**
     * The user's clubs, filled by getMyClubList and read by screenClub and showAlertDialog; it
     * starts empty, so until the club response arrives the post button only shows the not-joined
     * toast.
     */
    private List<Item> stringList=new ArrayList<>() ;

    /**
     * Offset sent to the server, not a page number: it goes 0, 20, 40 as load-more is repeated,
     * and falls back to 0 on refresh or resume.
     */
    private int refreshNum = 0;

    @Override
    protected void setMyActionTitle(String strTitle, RelativeLayout rlActionBarReturn, LinearLayout llActionBarReturn) {
        super.setMyActionTitle("共享社物", rlActionBarReturn, llActionBarReturn);

        // The default return bar is hidden; this screen's own R.id.back view closes it through
        // onClick instead.
        rlActionBarReturn.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shareclubthings);

        initWidget();
        initEvent();
    }

    private void initWidget() {

        materialRefreshLayout = findViewById(R.id.materialRefreshLayout);

        // Both views route to this activity's onClick override below, which tells them apart by
        // view id.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.postImage).setOnClickListener(this);

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        noDataImage = findViewById(R.id.noDataImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads the first page on every resume, so the list starts over rather than appending
        // a page it already holds.
        refreshNum = 0;
        getClubData(refreshNum);
        // Runs alongside getClubData; the two responses can arrive in either order and touch
        // separate state.
        getMyClubList();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initEvent() {

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting to 0 makes the response replace the list rather than append to it.
                refreshNum = 0;
                getClubData(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Each load-more asks for the next 20 rows; after two load-mores the offset sent
                // is 40.
                refreshNum += 20;
                getClubData(refreshNum);
            }
        });
    }

    /**
     * num is the row offset for this request; it is final so the callback can tell a first page
     * (0) from an appended one.
     */
    private void getClubData(final int num) {

        Constant.getrecruit(S_ShareClubThingsActivity.this, "assoceventlist.php",
                QtsApplication.basicPreferences.getString("userName", ""),
                String.valueOf(num),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both indicators are stopped because the request does not record whether
                        // refresh or load-more started it.
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                        // An empty body is skipped entirely, so the list and indicators-aside
                        // state stay as they were.
                        if (!response.isEmpty()) {

                            JSONObject jsonObject = JSON.parseObject(response);

                            String description = jsonObject.getString("description");
                            // "success".equalsIgnoreCase returns false for a missing flag, so a
                            // response without it takes the failure branch.
                            boolean flag = "success".equalsIgnoreCase(jsonObject.getString("flag"));

                            if (flag) {

                                // Offset 0 discards earlier rows; the null check lets a
                                // later-offset response still have a list to add to.
                                if (num == 0 || clubList == null) {

                                    clubList = new ArrayList<>();
                                }

                                JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("array"));
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    // model is reassigned for each element, so every row added is
                                    // a separate object.
                                    model = new ShareClubThingsModel();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String id1 = jsonObject1.getString("id");
                                    String photourl = jsonObject1.getString("photourl");
                                    String title = jsonObject1.getString("title");
                                    String updatetime = jsonObject1.getString("updatetime");
                                    String assocname = jsonObject1.getString("assocname");
                                    String votes = jsonObject1.getString("votes");
                                    String school = jsonObject1.getString("school");
                                    model.setId(id1);
                                    model.setPhotourl(photourl);
                                    model.setTitle(title);
                                    model.setUpdatetime(updatetime);
                                    model.setAssocname(assocname);
                                    model.setVotes(votes);
                                    model.setSchool(school);

                                    clubList.add(model);
                                }

                                // A first page, or a missing adapter, gets a new adapter bound to
                                // clubList; otherwise the existing adapter is notified so the
                                // appended rows appear.
                                if (num == 0 || adapter == null) {
                                    adapter = new ShareClubThingsAdapter(S_ShareClubThingsActivity.this, clubList);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetInvalidated();
                                }
                            } else {
                                // The no-data image is shown only when the first page fails; the
                                // server's description is toasted in both cases.
                                if (num == 0) {
                                    noDataImage.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(S_ShareClubThingsActivity.this, description, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the clubs the user belongs to; errors are ignored, leaving stringList as it was.
     */
    private void getMyClubList(){
        Constant.pullDetailed(this, "userassocnamelist.php",
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (!s.isEmpty()) {

                            JSONObject jsonObject = JSON.parseObject(s);
                            String description = jsonObject.getString("description");
                            boolean flag = "success".equalsIgnoreCase(jsonObject.getString("flag"));

                            if (flag) {
                                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));

                                // The list is replaced only on a success flag, so a failed
                                // response keeps the earlier clubs.
                                stringList=new ArrayList<>();

                                for (int j=0;j<jsonArray.size();j++){
                                    JSONObject jsonObject1=jsonArray.getJSONObject(j);
                                    Item item=new Item();
                                    String associd=jsonObject1.getString("associd");
                                    String assocname=jsonObject1.getString("assocname");
                                    item.setAssocid(associd);
                                    item.setAssocname(assocname);
                                    stringList.add(item);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Names are copied in stringList order, so the dialog's index i picks stringList.get(i) and
     * its club id.
     */
    private void showAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择一个社团");
        String[] array=new String[stringList.size()];
        for (int i=0;i<stringList.size();i++){
            array[i]=stringList.get(i).getAssocname();
        }
        builder.setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent=new Intent(S_ShareClubThingsActivity.this,S_ShareSocietyActivity.class);
                intent.putExtra("associd",stringList.get(i).getAssocid());
                startActivity(intent);

            }
        }).show();
    }

    /**
     * Shows the club picker only when at least one club is known; otherwise a toast tells the user
     * they have not joined any club.
     */
    private void screenClub() {

        if (stringList!=null&&stringList.size()>0){

            showAlertDialog();

        }else {
            Toast.makeText(this, "您还未加入社团", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.postImage:
                // The picker opens only when Common.authenticationState returns true for this
                // activity.
                if (Common.authenticationState(this)) {
                    screenClub();
                }

                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


        Intent intent = new Intent(this, S_ShareClubThingsDetailsActivity.class);
        // The row position indexes clubList directly, which holds while the list view has no
        // header rows.
        intent.putExtra("id", clubList.get(i).getId());
        // The detail screen uses this extra as its action title.
        intent.putExtra("actionTitle", "共享社物");
        startActivity(intent);
    }
    /**
     * Pairs a club id with its display name: the name is shown in the picker and the id is passed
     * to the posting screen.
     */
    class Item{
        String associd;
        String assocname;

        public String getAssocid() {
            return associd;
        }

        public void setAssocid(String associd) {
            this.associd = associd;
        }

        public String getAssocname() {
            return assocname;
        }

        public void setAssocname(String assocname) {
            this.assocname = assocname;
        }
    }
}
