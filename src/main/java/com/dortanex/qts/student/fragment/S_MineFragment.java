/*
 * Shows the student's profile page: a header with avatar, name and role tag, school, club, level
 * badge, points and resume completeness, plus a grid of shortcuts and several tap areas that open
 * other screens. Each onResume fetches the profile through Http.userdetailinfo. A successful
 * response stores qualify, createid, isassochead, integral, correspondent and joinassocname in
 * fields, redraws the header through initData and rebuilds the grid adapter with the
 * authentication state. The click handlers read those stored fields, so before the first
 * successful response they pass nulls or defaults on to the screens they open. The club dialog
 * uses qualify and createid to choose between the created-club list, the create form, the
 * application form or a waiting notice.
 */
package com.dortanex.qts.student.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.activity.InterestActivity;
import com.dortanex.qts.student.activity.InviteActivity;
import com.dortanex.qts.student.activity.QuickPublishActivity;
import com.dortanex.qts.student.activity.S_ApplyCollegeActivity;
import com.dortanex.qts.student.activity.S_ApplyForSponsorshipRecords;
import com.dortanex.qts.student.activity.S_CertificateListActivity;
import com.dortanex.qts.student.activity.S_CreateCommunityActivity;
import com.dortanex.qts.student.activity.S_CreatedSocietiesActivity;
import com.dortanex.qts.student.activity.S_DailyAttendanceActivity;
import com.dortanex.qts.student.activity.S_DiscreditEnterpriseListActivity;
import com.dortanex.qts.student.activity.S_MyActivityRecordActivity;
import com.dortanex.qts.student.activity.S_MyCircleActivity;
import com.dortanex.qts.student.activity.S_MyCollectionActivity;
import com.dortanex.qts.student.activity.S_MyCreditsActivity;
import com.dortanex.qts.student.activity.S_MyFollowTutorListActivity;
import com.dortanex.qts.student.activity.S_MyPointsActivity;
import com.dortanex.qts.student.activity.S_PartTimeRecordActivity;
import com.dortanex.qts.student.activity.S_RealNameAuthenticationActivity;
import com.dortanex.qts.student.activity.S_ResumeActivity;
import com.dortanex.qts.student.activity.S_SettingActivity;
import com.dortanex.qts.student.activity.S_SystemNotificationActivity;
import com.dortanex.qts.student.activity.S_WorkDeliveryRecordActivity;
import com.dortanex.qts.student.adapter.MineGirdAdapter;
import com.dortanex.qts.student.http.Http;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的
 */
public class S_MineFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View view;//本类的布局
    private GridView gridView;//九宫格
    private TextView tv_userName;//登录用户名
    private ImageView headPictureImg;//头像
    private TextView tv_resume, tv_school, tv_assocication, tv_Dan, tv_totalIntegral;
    private ImageView img_Dan;
    private RelativeLayout rl_setting;
    /**
     * Replaced by a fresh list on each successful profile response, so club names from earlier
     * responses never pile up.
     */
    private List<String> assocnameList = new ArrayList<>();
    /**
     * Id of the club the user created, as sent by the server; the club dialog opens the
     * created-club list only when this is non-null and non-empty and qualify is "yes".
     */
    private String createid = null;
    private String isassochead = null;
    /**
     * The club dialog treats "yes" and "no" in any letter case as the two decided states; null or
     * any other value is taken as still under review.
     */
    private String qualify = null;
    /**
     * Points total as the server's string, shown in the header and passed to the daily attendance
     * screen as "totalIntegral".
     */
    private String integral = null;
    private String renameauth = null;//认证状态，yes已认证、no未认证
    private String todaysign = null;
    /**
     * Keeps "no" only until the first profile response overwrites it with whatever the server
     * sends.
     */
    private String correspondent = "no";//是否可签发证书，yes-可以签发；no-不能签发
    /**
     * Holds the raw JSON text of the joined-clubs array, not a name; it is forwarded unparsed to
     * the certificate list.
     */
    private String joinassocname = "";//加入的社团
    private LinearLayout ll_look_me, ll_offer_chat;
    /**
     * Recreated each time the club dialog is shown, so choices never pile up across openings.
     */
    private AlertDialog.Builder builder = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_student_mine, container, false);
        initWidget(view);
        // Must run after initWidget, which assigns gridView.
        initEvent();
        return view;
    }

    private void initEvent() {
        // The adapter gets whatever renameauth holds when the view is created (null until a
        // profile response has arrived); the response handler rebuilds it with the fetched state.
        MineGirdAdapter myGirdAdapter = new MineGirdAdapter(getActivity(), renameauth);
        gridView.setAdapter(myGirdAdapter);
    }

    /**
     * Looks up the header views and registers this fragment as the listener for every tap area, so
     * header taps go through onClick and grid taps go through onItemClick.
     */
    private void initWidget(View view) {
        gridView = view.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        headPictureImg = view.findViewById(R.id.headPictureImg);
        //设置
        rl_setting = view.findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);
        //积分/收益
        view.findViewById(R.id.pointsLayout).setOnClickListener(this);
        //简历
        view.findViewById(R.id.resumeLayout).setOnClickListener(this);
        //通知
        view.findViewById(R.id.noticeLayout).setOnClickListener(this);
        //快速找人
        view.findViewById(R.id.ll_quick_find).setOnClickListener(this);
        view.findViewById(R.id.ll_look_me).setOnClickListener(this);
        view.findViewById(R.id.ll_offer_chat).setOnClickListener(this);
        //失信名单
        view.findViewById(R.id.dishonestyEnterpriseLayout).setOnClickListener(this);
        headPictureImg.setOnClickListener(this);
        tv_userName = view.findViewById(R.id.tv_userName);
        tv_resume = view.findViewById(R.id.tv_resume);
        tv_school = view.findViewById(R.id.tv_school);
        tv_assocication = view.findViewById(R.id.tv_assocication);
        img_Dan = view.findViewById(R.id.img_Dan);
        tv_Dan = view.findViewById(R.id.tv_Dan);
        tv_totalIntegral = view.findViewById(R.id.tv_totalIntegral);
    }

    /**
     * Fills the header from one profile response. It reads the isassochead field directly, so it
     * must run after the response handler has stored that field.
     */
    private void initData(String trueName, String school, String photoUrl,
                          String integral, String association, String userLevel,
                          String levelName, String percentage) {
        if (null != photoUrl && !photoUrl.equals("")) {
            // Absolute http or https URLs load as they are; any other path is appended to the
            // host_url string resource, so "/upload/a.jpg" becomes host_url followed by
            // "/upload/a.jpg". A null or empty URL shows the default avatar.
            if (photoUrl.startsWith("http:") || photoUrl.startsWith("https:")) {
                Glide.with(getContext()).load(photoUrl).into(headPictureImg);
            } else {
                Glide.with(getContext()).load(getResources().getString(R.string.host_url) + photoUrl).into(headPictureImg);
            }
        } else {
            headPictureImg.setImageResource(R.mipmap.ic_avatar);
        }
        tv_school.setText(school);
        tv_assocication.setText(association);
        tv_Dan.setText(levelName);
        tv_totalIntegral.setText(integral);
        // The server's percentage string is appended unchanged after the completeness label.
        tv_resume.setText("完善度" + percentage);
        // Red HTML role tag: isassochead equal to "yes" in any case gives the club-head label, and
        // anything else, null included, gives the ordinary-user label.
        String role = "<font color='#ff6767'>&nbsp" + ("yes".equalsIgnoreCase(isassochead) ? "(团长)" : "(普通用户)") + "</font>";
        // An empty name shows a placeholder name and leaves out the role tag.
        tv_userName.setText(Html.fromHtml(trueName.isEmpty() ? "无名氏" : (trueName + role)));
        // Only four level names set a badge; any other string leaves the badge image as it was.
        switch (userLevel) {
            case "银牌会员":
                img_Dan.setImageResource(R.mipmap.ic_silver_medal);
                break;
            case "金牌会员":
                img_Dan.setImageResource(R.mipmap.ic_gold_medal);
                break;
            case "钻石会员":
                img_Dan.setImageResource(R.mipmap.ic_diamonds);
                break;
            case "铜牌会员":
                img_Dan.setImageResource(R.mipmap.ic_bronze_medal);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again each time the page returns, so changes made in the screens it opens appear
        // in the header and grid.
        userdetailinfo();
    }

    /**
     * Offers two choices: the first goes through authentication and qualification checks, and the
     * second opens the joined-club circle screen directly.
     */
    private void showAlertDialog() {
        final String item[] = {"我创建的社团", "我加入的社团"};
        builder = new AlertDialog.Builder(getActivity());
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Stops here when Common.authenticationState returns false for this
                        // activity.
                        if (!Common.authenticationState(getActivity())) {
                            return;
                        }

                        // b ends up true only when qualify is "yes" and createid is non-null and
                        // non-empty; for example, qualify "yes" with createid "" leads to the
                        // create form instead of the list.
                        boolean b = "yes".equalsIgnoreCase(qualify);
                        boolean b1 = createid != null;
                        if (!b1 || (createid.isEmpty())) {
                            b = false;
                        }

                        if (b & b1) {
                            Intent intent = new Intent(getActivity(), S_CreatedSocietiesActivity.class);
                            intent.putExtra("createid", createid == null ? "" : createid);
                            startActivity(intent);
                        } else {
                            // No usable created club: "yes" means the user may create one, "no"
                            // opens the application screen, and null or any other value only shows
                            // an under-review toast.
                            if ("yes".equalsIgnoreCase(qualify)) {
                                Intent intent = new Intent(getContext(), S_CreateCommunityActivity.class);
                                startActivity(intent);
                            } else if ("no".equalsIgnoreCase(qualify)) {
                                Intent intent = new Intent(getContext(), S_ApplyCollegeActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), "资质审核中，请耐心等待", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(getContext(), S_MyCircleActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        builder.create();
        builder.show();
    }

    //获取个人信息
    private void userdetailinfo() {
        Http.userdetailinfo(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body, or one that arrives after the fragment has left its activity, is
                // ignored. Errors are ignored too, so the fields and views keep the values from the
                // last successful response.
                if (!response.isEmpty() && isAdded()) {
                    // The top level carries a "flag" string, and "array" holds the profile as a
                    // nested JSON object that is parsed a second time.
                    JSONObject jsonObject = JSON.parseObject(response);
                    String flag = jsonObject.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        JSONObject array = JSON.parseObject(jsonObject.getString("array"));
                        String username = array.getString("username");
                        String truename = array.getString("truename");
                        String userId = array.getString("userid");
                        // These values go into fields, not locals, because onClick, onItemClick
                        // and the club dialog read them later.
                        integral = array.getString("integral");
                        isassochead = array.getString("isassochead");
                        String association = array.getString("association");
                        String userlevel = array.getString("userlevel");
                        String levelname = array.getString("levelname");
                        String photoUrl = array.getString("photoUrl");
                        qualify = array.getString("qualify");
                        String school = array.getString("school");
                        createid = array.getString("createid");
                        renameauth = array.getString("renameauth");//认证状态，yes已认证、no未认证
                        todaysign = array.getString("todaysign");//今日是否签到yes-已签到、no-未签到

                        correspondent = array.getString("correspondent");
                        String percentage = array.getString("percentage");
                        // Kept as raw text for the certificate screen and parsed separately just
                        // below to collect the club names.
                        joinassocname = array.getString("joinassocname");

                        assocnameList = new ArrayList<>();
                        // Each element of the joined-clubs array adds its "assocname" to
                        // assocnameList, in server order.
                        JSONArray assocname = JSON.parseArray(array.getString("joinassocname"));
                        for (int i = 0; i < assocname.size(); i++) {
                            JSONObject jsonObject1 = assocname.getJSONObject(i);
                            String associd = jsonObject1.getString("associd");//社团id
                            String assocname1 = jsonObject1.getString("assocname");//加入的社团名称
                            assocnameList.add(assocname1);//将加入的社团添加到集合中
                        }
                        // Runs after all fields are assigned so the role tag uses the isassochead
                        // value from this response.
                        initData(truename, school, photoUrl, integral, association, userlevel, levelname, percentage);
                        // A new adapter is built because the grid takes the authentication state
                        // only through its constructor.
                        gridView.setAdapter(new MineGirdAdapter(getActivity(), renameauth));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids with no case do nothing.
        switch (v.getId()) {
            case R.id.ll_look_me:
                startActivity(new Intent(getActivity(), InterestActivity.class));
                break;
            case R.id.ll_offer_chat:
                startActivity(new Intent(getActivity(), InviteActivity.class));
                break;
            case R.id.ll_quick_find:
                //快速找人
                startActivity(new Intent(getActivity(), QuickPublishActivity.class));
                break;
            case R.id.rl_setting:
                Intent intent = new Intent(getActivity(), S_SettingActivity.class);
                // The settings screen gets these three values as last fetched, which are null
                // before the first successful response.
                intent.putExtra("isassochead", isassochead);
                intent.putExtra("qualify", qualify);
                intent.putExtra("createid", createid);
                startActivity(intent);
                break;
            case R.id.pointsLayout:
                Intent pointsIntent = new Intent(getActivity(), S_MyPointsActivity.class);
                startActivity(pointsIntent);
                break;
            case R.id.resumeLayout:
                Intent resumeIntent = new Intent(getActivity(), S_ResumeActivity.class);
                startActivity(resumeIntent);
                break;
            case R.id.noticeLayout:
                Intent noticeIntent = new Intent(getActivity(), S_SystemNotificationActivity.class);
                startActivity(noticeIntent);
                break;
            case R.id.dishonestyEnterpriseLayout:
                startActivity(new Intent(getActivity(), S_DiscreditEnterpriseListActivity.class));
                break;
        }
    }

    /**
     * Grid positions are fixed indexes 0 to 11; any other position does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = null;
        switch (position) {
            case 0://兼职记录
                startActivity(new Intent(getActivity(), S_PartTimeRecordActivity.class));
                break;
            case 1://工作交付记录
                startActivity(new Intent(getActivity(), S_WorkDeliveryRecordActivity.class));
                break;
            case 2://申请赞助记录
                startActivity(new Intent(getActivity(), S_ApplyForSponsorshipRecords.class));
                break;
            case 3://每日签到
                it = new Intent(getActivity(), S_DailyAttendanceActivity.class);
                // Passes the points string from the last profile response, null if none has
                // arrived.
                it.putExtra("totalIntegral", integral);
                startActivity(it);
                break;
            case 4://活动作品参赛记录
                startActivity(new Intent(getActivity(), S_MyActivityRecordActivity.class));
                break;
            case 5://我的收藏
                startActivity(new Intent(getActivity(), S_MyCollectionActivity.class));
                break;
            case 6://关注导师
                startActivity(new Intent(getActivity(), S_MyFollowTutorListActivity.class));
                break;
            case 7://实名认证
                startActivity(new Intent(getActivity(), S_RealNameAuthenticationActivity.class));
                break;
            case 8://系统消息
                startActivity(new Intent(getActivity(), S_SystemNotificationActivity.class));
                break;
            case 9://我的社团
                // This grid item opens the club choice dialog instead of starting a screen
                // directly.
                showAlertDialog();
                break;
            case 10://我的学分
                startActivity(new Intent(getActivity(), S_MyCreditsActivity.class));
                break;
            case 11://证书输出
                it = new Intent(getActivity(), S_CertificateListActivity.class);
                // The certificate screen gets the issuing flag, the club-head flag and the raw
                // joined-clubs JSON text.
                it.putExtra("correspondent", correspondent);
                it.putExtra("isassochead", isassochead);
                it.putExtra("joinassocname", joinassocname);
                startActivity(it);
                break;
        }
    }
}
