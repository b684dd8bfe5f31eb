/*
 * Lets the user type a post keyword, see matching resumes in a paged list with pull-to-refresh and
 * load-more, and open one resume in a web view. Text changes, submits, pull-to-refresh and
 * load-more all call getRecommendList with an offset held in refreshNum. Offset 0 replaces the
 * list and adapter, and a larger offset appends to them. The response's "flag" decides whether
 * rows are added or the empty image or server description is shown. Item taps read the same
 * resumeList that responses fill, so list positions match the order in which rows were appended.
 */
package com.dortanex.qts.enterprise.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.adapter.ResumeAdapter;
import com.dortanex.qts.enterprise.model.ResumeModel;
import com.dortanex.qts.enterprise.webview.E_StudentResumeWebViewActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class E_ResumeSearchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * Reassigned to a new instance for every parsed row before it is added, so each list entry is
     * a separate object.
     */
    private ResumeModel resumeModel;//简历搜索实体

    private List<ResumeModel> resumeList;
    private ResumeAdapter resumeAdapter;
    /**
     * Offset of the most recently requested page: 0 for a fresh search, plus 20 for each
     * load-more.
     */
    private int refreshNum=0;

    private SearchView searchView;
    private ImageView noDataImage;
    private ListView resumeListview;
    private SwipeRefreshViewV swipeRefreshView;
    private TextView cancelText;
    /**
     * Holds the latest query text from onQueryTextChange; requests read the query straight from
     * searchView instead.
     */
    private String newTexts;
    @Override
    protected void setMyActionTitle(String myActionTitle, RelativeLayout backLayout, LinearLayout shareLayout){
        // The back layout is hidden, so the screen is closed through cancelText, whose click calls
        // finish().
        backLayout.setVisibility(View.GONE);
        super.setMyActionTitle(myActionTitle, backLayout , shareLayout);
    }
    @Override
    public void onResume(){
        super.onResume();
        // Analytics session timing, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hot);
        initWidget();
        initEvent();
    }
    private void initWidget(){
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setQueryHint("根据岗位搜索简历");
        noDataImage = (ImageView)findViewById(R.id.noDataImage);
        resumeListview = (ListView)findViewById(R.id.listView);
        resumeListview.setOnItemClickListener(this);
        swipeRefreshView = findViewById(R.id.swipeRefreshView);
        cancelText = (TextView)findViewById(R.id.cancelText);
        cancelText.setOnClickListener(this);

        // Iconified by default but then set non-iconified at once, so the box opens expanded and
        // focused, ready for typing.
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        deletedown();

    }
    /**
     * Uses reflection to read SearchView's private field mSearchPlate and set that view's
     * background to transparent. If the field is not found or cannot be read, the exception is
     * printed and the default background stays.
     */
    private void deletedown(){
        if (searchView != null) {
            try {           //--拿到字节码
                Class<?> argClass = searchView.getClass();
                //--指定某个私有属性,mSearchPlate是搜索框的文字输入区域
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--授权
                ownField.setAccessible(true);
                View mView = (View) ownField.get(searchView);
                //--改变背景为透明
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void initEvent(){
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A submit always starts again at offset 0, and clearFocus drops focus from the
                // box. Returning true marks the submit as handled.
                refreshNum=0;
                getRecommendList(s,0);
                searchView.clearFocus();
                return true;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                newTexts = s;
                // Every non-empty keystroke sends a new first-page request, so several may be in
                // flight at once. Clearing the text sends nothing, so the last results stay on
                // screen. Returning false leaves the SearchView's default handling in place.
                if(!TextUtils.isEmpty(s)){
                    refreshNum=0;
                    getRecommendList(s,0);
                }
                return false;
            }
        });
        //列表加载和刷新监听
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        //从新刷新
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum=0;
                // Uses the current query text, which may be an empty string if the box was
                // cleared.
                getRecommendList(searchView.getQuery().toString(),refreshNum);
            }
        });
        //加载更多
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more moves the offset on by 20, matching the page size the server
                // returns. The offset grows even if the request then returns nothing; a failed
                // request moves it back.
                refreshNum = refreshNum + 20;
                getRecommendList(searchView.getQuery().toString(),refreshNum);
            }
        });
    }
    /**
     * 网络请求企业推荐人才列表
     */
    private void getRecommendList(String newStr,final int nums){
        String endUrl = "recommenduserlist.php";
        // Sends the query, the stored userName (an empty string if none is saved) and the offset
        // as a string. The reply arrives later in this callback, after the offset may already have
        // changed.
        Constant.clubSearch(this, endUrl, newStr, QtsApplication.basicPreferences.getString("userName",""), String.valueOf(nums), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeRefreshView.setRefreshing(false);
                // Rolls back only a load-more (nums > 0) that is still the latest request. For
                // example, if a request at offset 40 fails, refreshNum goes back to 20 and the
                // next load-more asks for 40 again. If a refresh has since set refreshNum to 0, it
                // no longer equals nums and is left unchanged.
                if(nums>0 && refreshNum==nums){
                    refreshNum = refreshNum - 20;
                }
                Toast.makeText(E_ResumeSearchActivity.this,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                swipeRefreshView.setRefreshing(false);
                // An empty body only stops the spinner and leaves the list as it was.
                if(!response.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(response);    //获取当前页  每页20条数据
                    // The first page builds a fresh list and adapter before the flag is checked,
                    // so old rows are cleared even when the new search finds nothing.
                    if(nums==0){
                        resumeList = new ArrayList<>();
                        resumeAdapter = new ResumeAdapter(E_ResumeSearchActivity.this, resumeList);
                        resumeListview.setAdapter(resumeAdapter);
                    }
                    //回调信息
                    if("success".equalsIgnoreCase(jsonObject.getString("flag"))){
                        noDataImage.setVisibility(View.GONE);
                        JSONArray array = jsonObject.getJSONArray("array");
                        // Each field is copied as a string, and a key missing from the object
                        // gives null.
                        for(int i=0;i<array.size();i++){
                            JSONObject obj = array.getJSONObject(i);
                            resumeModel = new ResumeModel();
                            String resumeId = obj.getString("id");
                            String uid = obj.getString("uid");
                            String truename = obj.getString("truename");
                            String usersex = obj.getString("usersex");
                            String school = obj.getString("school");
                            String photoUrl = obj.getString("photoUrl");
                            String personalTags = obj.getString("personal_tags");
                            String introduce = obj.getString("introduce");
                            String useremail = obj.getString("useremail");
                            String nativePlace = obj.getString("native_place");
                            String jobDemand = obj.getString("job_demand");
                            String expectPost = obj.getString("expect_post");
                            String renameauth = obj.getString("renameauth");

                            resumeModel.setId(resumeId);
                            resumeModel.setUid(uid);
                            resumeModel.setTruename(truename);
                            resumeModel.setUsersex(usersex);
                            resumeModel.setSchool(school);
                            resumeModel.setPhotoUrl(photoUrl);
                            resumeModel.setPersonal_tags(personalTags);
                            resumeModel.setIntroduce(introduce);
                            resumeModel.setUseremail(useremail);
                            resumeModel.setNative_place(nativePlace);
                            resumeModel.setJob_demand(jobDemand);
                            resumeModel.setExpect_post(expectPost);
                            resumeModel.setRenameauth(renameauth);

                            resumeList.add(resumeModel);
                        }
                        resumeAdapter.notifyDataSetChanged();
                    }else{
                        // A failed first page shows the cleared list and the no-data image. A
                        // failed later page keeps the rows, shows the server description and,
                        // unlike onError, keeps the advanced offset.
                        if(nums==0){
                            resumeAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        }else{
                            Toast.makeText(E_ResumeSearchActivity.this,jsonObject.getString("description"),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
    /**
     * Builds the resume URL from the resume string resource plus the row's uid. The share title is
     * the name and school joined by two spaces. The list has no header rows, so pos indexes
     * resumeList directly.
     */
    private void openWeb(int pos){
        Intent intent = new Intent(E_ResumeSearchActivity.this, E_StudentResumeWebViewActivity.class);
        intent.putExtra("iscollect", "yes");
        intent.putExtra("webUrl",getResources().getString(R.string.resume)+resumeList.get(pos).getUid());
        intent.putExtra("id",resumeList.get(pos).getId());
        intent.putExtra("shareTitle",resumeList.get(pos).getTruename()+"  "+resumeList.get(pos).getSchool());
        intent.putExtra("details",resumeList.get(pos).getIntroduce());
        intent.putExtra("uid",resumeList.get(pos).getUid());
        intent.putExtra("shareImg",resumeList.get(pos).getPhotoUrl());
        intent.putExtra("useremail",resumeList.get(pos).getUseremail());
        intent.putExtra("integralType","");
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // cancelText is the only view given this listener, so the check matches only that view.
        if(v.getId()==R.id.cancelText)
        finish();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openWeb(position);
    }
}
