/*
 * Shows a paged list of posts with a header grid of hot topics, both loaded from the server
 * through getVocatcirclelist. Startup, pull-to-refresh, load-more and the area dialog all set the
 * shared offset refreshNum and the area in areaFlag, then request a page. The response handler
 * rebuilds the lists and adapters when the offset is 0 and appends posts otherwise. onCreateView
 * must run initWidget before initEvent, because initEvent configures the refresh view that
 * initWidget looks up. The content view is built once per fragment instance and reused when the
 * view is recreated.
 */
package com.dortanex.qts.student.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.activity.AllTopicActivity;
import com.dortanex.qts.student.activity.LaunchTopicActivity;
import com.dortanex.qts.student.activity.S_SendVocationalCircle;
import com.dortanex.qts.student.activity.S_TopicFansActivity;
import com.dortanex.qts.student.activity.TopicDetailsActivity;
import com.dortanex.qts.student.adapter.VocationalCircleAdapter;
import com.dortanex.qts.student.adapter.VocationalHeadGridAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.HotTopicModel;
import com.dortanex.qts.student.model.VocationalCircleModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 职业圈
 */

public class S_VocationalCircleFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public S_VocationalCircleFragment() {
    }

    /**
     * Cached root view, kept across onCreateView calls so widgets and loaded data survive view
     * recreation.
     */
    private View mContentView;
    private TextView tv_brushUp;
    private ImageView noDataImage;

    private VocationalCircleAdapter vocationalCircleAdapter;
    private VocationalHeadGridAdapter vocationalHeadGridAdapter;
    /**
     * Posts across all loaded pages; replaced on an offset-0 load and appended to on later pages.
     */
    private List<VocationalCircleModel> vcList = new ArrayList<>();
    /**
     * Hot topics, filled only from an offset-0 response; grid positions index this list directly.
     */
    private List<HotTopicModel> HotTopicList = new ArrayList<>();
    /**
     * Reused as the current item while parsing posts; a new instance is assigned for each post.
     */
    private VocationalCircleModel model;

    private SwipeRefreshViewV swipeRefreshView;          //刷新和加载更多布局

    private GridView interClubGrid;
    private ListView listView;
    /**
     * Offset sent to the server: 0 for a fresh load, then 20 more for each load-more.
     */
    private int refreshNum = 0;
    /**
     * Guards the startup load in onActivityCreated so it runs at most once per fragment instance.
     */
    private boolean firstLoading = true;
    /**
     * Area sent with every request, "all" or "school"; it stays in force for later refreshes and
     * load-mores.
     */
    private String areaFlag = "all";

    /**
     * Post-list controls come from view and topic controls from headView; headView ends up inside
     * the list.
     */
    private void initWidget(View headView, View view) {
        view.findViewById(R.id.editImg).setOnClickListener(this);
        view.findViewById(R.id.ll_brushUp).setOnClickListener(this);
        tv_brushUp = (TextView) view.findViewById(R.id.tv_brushUp);

        interClubGrid = (GridView) headView.findViewById(R.id.interClubGrid);
        headView.findViewById(R.id.ll_allTip).setOnClickListener(this);
        headView.findViewById(R.id.ll_launchTip).setOnClickListener(this);
        headView.findViewById(R.id.ll_concernper).setOnClickListener(this);

        interClubGrid.setOnItemClickListener(this);

        listView = (ListView) view.findViewById(R.id.listView);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        swipeRefreshView = (SwipeRefreshViewV) view.findViewById(R.id.swipeRefreshView);

        // Added before any adapter is set, so the header is list position 0 and every post sits
        // one position later.
        listView.addHeaderView(headView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only if the fragment is already the visible page; otherwise setUserVisibleHint
        // loads it when it becomes visible.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            getVocatcirclelist(areaFlag, refreshNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can have only one parent, so on reuse the cached view is detached from its old
        // container before it is returned.
        if (mContentView == null) {
            // Inflated without a parent because the list attaches it through addHeaderView.
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_student_vocational_head, null);
            mContentView = inflater.inflate(R.layout.fragment_student_vocational, container, false);
            initWidget(headView, mContentView);
            initEvent();
        } else {
            ViewGroup p = (ViewGroup) mContentView.getParent();
            if (p != null) {
                p.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 如果isVisibleToUser是true，表示当前视图可见，否则不可见
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            getVocatcirclelist(areaFlag, refreshNum);
        }
    }

    /**
     * Must run after initWidget, which assigns swipeRefreshView.
     */
    private void initEvent() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark);

        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from offset 0, which makes the response handler discard
                // the current lists.
                refreshNum = 0;
                getVocatcirclelist(areaFlag, refreshNum);
            }
        });

        // 加载更多
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page of 20, e.g. 0 → 20 → 40; the handler then appends instead
                // of replacing.
                refreshNum = refreshNum + 20;
                getVocatcirclelist(areaFlag, refreshNum);
            }
        });
    }

    /**
     * 获取职业圈数据
     */
    private void getVocatcirclelist(String type, final int num) {
        // Sends the offset as a string, the area, and the stored user name (the default when none
        // is saved). The callbacks run later, so num is the offset captured at call time, not the
        // current refreshNum.
        Constant.getVocatcirclelist(getContext(), "vocatcirclelist.php", String.valueOf(num), type, QtsApplication
                .basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only stops the spinner; lists and refreshNum are left as they
                // are.
                swipeRefreshView.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int requestId) {
                swipeRefreshView.setRefreshing(false);
                // An empty body, or one that comes after the fragment has left its activity, is
                // ignored, and onError only ends the refresh indicator, so the list is left as it was.
                if (!response.isEmpty() && isAdded()) {
                    noDataImage.setVisibility(View.GONE);
                    JSONObject json = JSON.parseObject(response);
                    String flag = json.getString("flag");
                    String description = json.getString("description");

                    // At offset 0 the lists and both adapters are rebuilt empty, so a refresh or
                    // area switch drops earlier posts and topics before the new ones are parsed.
                    if (num == 0) {
                        HotTopicList = new ArrayList<>();
                        vocationalHeadGridAdapter = new VocationalHeadGridAdapter(getActivity(),
                                HotTopicList);
                        interClubGrid.setAdapter(vocationalHeadGridAdapter);

                        vcList = new ArrayList<>();
                        vocationalCircleAdapter = new VocationalCircleAdapter(getActivity(),
                                vcList);
                        listView.setAdapter(vocationalCircleAdapter);
                    }

                    if ("success".equalsIgnoreCase(flag)) {
                        // 解析热门话题数据
                        // Every page carries the hot topics; only the first page's fill the grid,
                        // so a load-more does not repeat them.
                        JSONArray hotTopicArray = JSON.parseArray(json.getString("topic"));
                        for (int j = 0; num == 0 && j < hotTopicArray.size(); j++) {
                            HotTopicModel model = new HotTopicModel();
                            JSONObject object = hotTopicArray.getJSONObject(j);
                            // This local num shadows the offset parameter only inside this loop
                            // body; the loop condition and setSelection below still use the offset.
                            String num = object.getString("num");
                            String id = object.getString("id");
                            String counts = object.getString("counts");
                            String title = object.getString("title");
                            String topic_photo = object.getString("topic_photo");
                            // topic_photo is itself a JSON array encoded in a string, so it is
                            // parsed separately from the response.
                            JSONArray photoArray = JSON.parseArray(topic_photo);
                            // Only the first photo of each topic is used. A topic without photos
                            // gets no picture.
                            JSONObject photoobject = photoArray.isEmpty() ? new JSONObject() : photoArray.getJSONObject(0);
                            String photoUrl = photoobject.getString("photoUrl");

                            model.setNum(num);
                            model.setId(id);
                            model.setCounts(counts);
                            model.setTitle(title);
                            model.setPhotoUrl(photoUrl);

                            HotTopicList.add(model);
                        }
                        // 解析数据
                        JSONArray dataArray = JSON.parseArray(json.getString("array"));
                        for (int i = 0; i < dataArray.size(); i++) {
                            model = new VocationalCircleModel();
                            JSONObject object = dataArray.getJSONObject(i);
                            String id = object.getString("id");
                            String username = object.getString("username");
                            String title = object.getString("title");
                            String userphotoUrl = object.getString("userphotoUrl");
                            String updatetime = object.getString("updatetime");
                            String votes = object.getString("votes");
                            String userpl = object.getString("userpl");
                            String truename = object.getString("truename");
                            String uservotes = object.getString("uservotes");
                            String expect_post = object.getString("expect_post");
                            String usersex = object.getString("usersex");
                            String isfollow = object.getString("isfollow");
                            //当前的用户id
                            String userid = object.getString("userid");
                            String isbr = object.getString("isbr");
                            String isassochead = object.getString("isassochead");
                            String the_owner = object.getString("the_owner");

                            //当前帖子
                            model.setID(id);
                            //当前用户是不是俱乐部会长
                            model.setIsassochead(isassochead);

                            model.setTruename(truename);
                            model.setNameString(username);
                            model.setContentText(title);
                            model.setImageString(userphotoUrl);
                            model.setTimes(updatetime);
                            model.setVotes(votes);
                            model.setUserpl(userpl);
                            model.setUservotes(uservotes);
                            model.setExpect_post(expect_post);
                            model.setUsersex(usersex);
                            model.setIsfollow(isfollow);
                            model.setUserid(userid);
                            model.setIsbr(isbr);
                            model.setThe_owner(the_owner);

                            String exphotoUrl = object.getString("exphotoUrl");
                            // exphotoUrl is a string holding a JSON array of objects, each with a
                            // photoUrl.
                            JSONArray exImg = JSON.parseArray(exphotoUrl);
                            List<String> photoUrls = new ArrayList<>();
                            for (int j = 0; j < exImg.size(); j++) {
                                // Inserting at j equals appending, since j always equals the
                                // list's current size.
                                photoUrls.add(j, exImg.getJSONObject(j)
                                        .getString("photoUrl"));
                            }
                            model.setContentImg(photoUrls);
                            vcList.add(model);
                        }
                        // Resizes the grid to the current topic count before the adapter is told
                        // about the new data.
                        horizontal_layout(interClubGrid, HotTopicList.size());
                        vocationalHeadGridAdapter.notifyDataSetChanged();
                        // A new adapter is set on every success, which returns the list to the
                        // top; setSelection then restores the place.
                        listView.setAdapter(new VocationalCircleAdapter(getActivity(),
                                vcList));

                        // Positions count the header, so after a load at offset 20 this selects
                        // position 20, the 20th post, which is the last post of the earlier pages.
                        listView.setSelection(num);
                    } else  {
                        // With offset 0 the lists were just emptied, so the no-data image shows
                        // and both views redraw empty.
                        if (num == 0) {
                            noDataImage.setVisibility(View.VISIBLE);
                            horizontal_layout(interClubGrid, HotTopicList.size());
                            vocationalHeadGridAdapter.notifyDataSetChanged();
                            vocationalCircleAdapter.notifyDataSetChanged();
                        } else {
                            // A failed load-more keeps the loaded posts and shows the server's
                            // description instead.
                            Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        });
    }

    //设置GridView横向排列的参数
    public void horizontal_layout(GridView mGridView, int size) {
        // Screen density turns the dp sizes below into pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        float density = metrics.density;       //屏幕密度（0.75 / 1.0 / 1.5）
        // Each topic cell is 200dp wide (length) plus 20dp of padding (padding).
        float length = 2 * (100 * density);//适配 不同像素密度的手机，dp转像素公式
        float mGridViewColnums = 2 * (100 * density);
        float padding = 2 * (10 * density);

        // For example, density 2.0 and 3 topics give 3 × (400 + 40) = 1320 px; with no topics the
        // width is 0.
        int w = (int) (length * size + padding * size);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(w,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mGridView.setLayoutParams(params);
        // Overridden by setNumColumns(size) at the end, so all topics end up in one row.
        mGridView.setNumColumns(2);
        mGridView.setColumnWidth((int) mGridViewColnums);
        // This spacing is in raw pixels, not scaled by density.
        mGridView.setHorizontalSpacing(10);
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setNumColumns(size);
    }

    // 刷新的Dialog
    private void salaryDialog() {
        // Offers two areas; choosing one relabels the header button and reloads from offset 0 with
        // the new areaFlag.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String[] items = {"全部", "我的学校"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_brushUp.setText(items[which]);
                switch (which) {
                    case 0:
                        //全部
                        areaFlag = "all";
                        // Switching area reloads from offset 0.
                        refreshNum = 0;
                        getVocatcirclelist(areaFlag, refreshNum);
                        break;
                    case 1:
                        //学校
                        areaFlag = "school";
                        refreshNum = 0;
                        getVocatcirclelist(areaFlag, refreshNum);
                        break;
                }
            }
        }).show();
    }

    //事件监听
    @Override
    public void onClick(View v) {
        // Each registered control opens its own activity, except ll_brushUp, which opens the area
        // dialog.
        switch (v.getId()) {
            case R.id.editImg:// 编辑
                Intent intent5 = new Intent(getActivity(), S_SendVocationalCircle.class);
                // Extras given as "type" are plain string codes passed to the target activity.
                intent5.putExtra("type", "zyq");
                startActivity(intent5);
                break;
            case R.id.ll_brushUp:// 刷新
                salaryDialog();
                break;
            case R.id.ll_allTip:
                //全部话题
                Intent intent = new Intent(new Intent(getActivity(), AllTopicActivity.class));
                intent.putExtra("type", "all");
                startActivity(intent);
                break;
            case R.id.ll_launchTip:
                //发起话题
                startActivity(new Intent(getActivity(), LaunchTopicActivity.class));
                break;
            case R.id.ll_concernper:
                //我关注的人
                Intent intent6 = new Intent(getActivity(), S_TopicFansActivity.class);
                intent6.putExtra("type", "gz");
                startActivity(intent6);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has no header, so position indexes HotTopicList directly; the topic id travels
        // as "topicid".
        Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
        intent.putExtra("topicid", HotTopicList.get(position).getId());
        startActivity(intent);
    }
}
