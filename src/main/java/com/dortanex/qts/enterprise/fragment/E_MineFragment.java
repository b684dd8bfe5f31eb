/*
 * Builds the enterprise account screen: it inflates the layout, routes many tappable entries to
 * activities, and fetches an account summary from companyusercenter.php for the stored userName
 * through xUtils. On a successful response it caches address, location and phone in shared
 * preferences, keeps the two hall-permission fields, and fills the header views through initData.
 * onClick reads pmhpower, which only that response sets, so the hall entry reacts only after a
 * successful fetch.
 */
package com.dortanex.qts.enterprise.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.enterprise.activity.E_CertificationCompanyActivity;
import com.dortanex.qts.enterprise.activity.E_CollectionActivity;
import com.dortanex.qts.enterprise.activity.E_CompanyDetailsActivity;
import com.dortanex.qts.enterprise.activity.E_IntegralRechargeActivity;
import com.dortanex.qts.enterprise.activity.E_HsienHallActivity;
import com.dortanex.qts.enterprise.activity.E_ManagementActivity;
import com.dortanex.qts.enterprise.activity.E_MyQuartersActivity;
import com.dortanex.qts.enterprise.activity.InterestedActivity;
import com.dortanex.qts.enterprise.activity.InvitedActivity;
import com.dortanex.qts.enterprise.activity.IssueActivity;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.activity.EntrepreneurialCoffeeActivity;
import com.dortanex.qts.student.activity.S_MyPointsActivity;
import com.dortanex.qts.student.activity.S_SettingActivity;
import com.dortanex.qts.student.activity.S_SystemNotificationActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class E_MineFragment extends Fragment implements View.OnClickListener{

    private ImageView image_portrait, image_setting, image_dan;
    private TextView tv_companyName, tv_industry, tv_dan;
    private TextView tv_totalIntegral, tv_companyInform;
    private LinearLayout ll_look_me,ll_offer_chat;
    private RelativeLayout rl_quick, lt_policy;
    //汇设馆权限
    private String pmhpower = "", pmhdsc = "";

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view is inflated on every call, and the account info is fetched again each time.
        View view = inflater.inflate(R.layout.fragment_enterp_mine, container, false);
        initWidget(view);
        // Runs after initWidget so the callback finds its views already assigned.
        getEnterInfo();

        return view;
    }

    private void initWidget(View view){
        image_portrait = view.findViewById(R.id.image_portrait);
        image_dan = view.findViewById(R.id.image_dan);
        image_setting = view.findViewById(R.id.image_setting);

        tv_companyName = view.findViewById(R.id.tv_companyName);
        tv_industry = view.findViewById(R.id.tv_industry);
        tv_dan = view.findViewById(R.id.tv_dan);

        rl_quick = view.findViewById(R.id.rl_quick);

        // Every registered entry shares this fragment's onClick, which dispatches on the view id.
        image_setting.setOnClickListener(this);
        view.findViewById(R.id.noticeLayout).setOnClickListener(this);
        view.findViewById(R.id.pointsLayout).setOnClickListener(this);
        view.findViewById(R.id.companyInformLayout).setOnClickListener(this);
        view.findViewById(R.id.authenticationLayout).setOnClickListener(this);
        view.findViewById(R.id.lt_quarters).setOnClickListener(this);
        view.findViewById(R.id.lt_collection).setOnClickListener(this);
        view.findViewById(R.id.lt_collection).setOnClickListener(this);
        view.findViewById(R.id.lt_Recharge).setOnClickListener(this);
        view.findViewById(R.id.lt_coffer).setOnClickListener(this);
        view.findViewById(R.id.rl_hsienHall).setOnClickListener(this);
        view.findViewById(R.id.lt_policy).setOnClickListener(this);
        view.findViewById(R.id.ll_manage).setOnClickListener(this);
        view.findViewById(R.id.ll_issure).setOnClickListener(this);
        view.findViewById(R.id.ll_look_me).setOnClickListener(this);
        view.findViewById(R.id.ll_offer_chat).setOnClickListener(this);


        tv_totalIntegral = view.findViewById(R.id.tv_totalIntegral);
        tv_companyInform = view.findViewById(R.id.tv_companyInform);
    }


    @SuppressLint("SetTextI18n")
    private void initData(String logo, String companyName, String trade, String size,
                          String userLevel, String levelName, String integral, String percentage){

        // A null or empty logo shows the bundled default avatar.
        if (logo == null || logo.equals("")) {
            image_portrait.setImageResource(R.mipmap.ic_avatar);
        } else {
            // Absolute http or https addresses load as given. Anything else is treated as a path
            // under host_url, so "logo/a.png" becomes host_url + "logo/a.png". Glide rounds the
            // corners with a 5-pixel radius.
            if (logo.startsWith("http:") || logo.startsWith("https:")) {
                Glide.with(this).load(logo).apply(RequestOptions.bitmapTransform(new
                        RoundedCorners(5))).into(image_portrait);
            } else {
                Glide.with(this).load(getResources().getString(R.string.host_url) + logo).apply(RequestOptions.bitmapTransform(new
                        RoundedCorners(5))).into(image_portrait);
            }
        }


        tv_companyName.setText(companyName);
        // Trade and size are joined with two spaces, and Java string concatenation prints a null
        // value as "null".
        tv_industry.setText(trade + "  " + size);
        tv_dan.setText(levelName);

        tv_totalIntegral.setText(integral);
        // The completeness value is shown after a fixed label.
        tv_companyInform.setText("完善度 " + percentage);

        // Only the four listed level strings pick a badge. Any other value leaves the badge image
        // as the layout set it.
        switch (userLevel) {
            case "普通会员":
                image_dan.setImageResource(R.mipmap.ic_e_dan_common);
                break;
            case "高级会员":
                image_dan.setImageResource(R.mipmap.ic_e_dan_senior);
                break;
            case "VIP会员":
                image_dan.setImageResource(R.mipmap.ic_e_dan_common_vip);
                break;
            case "至尊VIP":
                image_dan.setImageResource(R.mipmap.ic_e_dan_senior_vip);
                break;
        }

    }


    private void getEnterInfo() {
        // The address is host_url followed by the page name, and uid goes as a query-string
        // parameter even though the request is a POST.
        RequestParams params = new RequestParams(getResources().getString(R.string.host_url)
                + "companyusercenter.php");
        params.addQueryStringParameter("uid", QtsApplication.basicPreferences.getString("userName", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty result or a non-success flag leaves the views at their layout defaults
                // and the permission fields unchanged.
                if (!result.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        // The "array" value is parsed as a single object from its string form.
                        JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("array"));

                        String truename = jsonObject1.getString("truename");//企业名称
                        String comlogo = jsonObject1.getString("comlogo");//个人头像
                        String trade = jsonObject1.getString("trade");//行业
                        String size = jsonObject1.getString("size");//公司大小
                        String userlevel = jsonObject1.getString("userlevel");//账号等级
                        String levelname = jsonObject1.getString("levelname");//等级名称
                        String integral = jsonObject1.getString("integral");//总积分
                        String percentage = jsonObject1.getString("percentage");//完善度
                        String address = jsonObject1.getString("address");//地址
                        String location = jsonObject1.getString("location");//位置
                        String mobilephone = jsonObject1.getString("mobilephone");//手机号
                        //查看权限
                        pmhpower = jsonObject1.getString("pmhpower");
                        //查看权限提示
                        pmhdsc = jsonObject1.getString("pmhdsc");

                        // The cache is written before the views are filled, on every successful
                        // response.
                        saveBasicInfo(address, location, mobilephone);

                        initData(comlogo, truename, trade, size, userlevel, levelname, integral, percentage);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 保存用户的基本信息
     */
    private void saveBasicInfo(String usraddress,String usrlocation, String usrphone){
        // The keys used are address, location and mobilephone. commit writes synchronously before
        // returning, and its boolean result is not used.
        SharedPreferences.Editor editor = QtsApplication.basicPreferences.edit();
        editor.putString("address", usraddress);
        editor.putString("location", usrlocation);
        editor.putString("mobilephone", usrphone);
        editor.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_setting:
                startActivity(new Intent(getActivity(), S_SettingActivity.class));
                break;

            case R.id.noticeLayout:
                startActivity(new Intent(getActivity(), S_SystemNotificationActivity.class));
                break;

            case R.id.pointsLayout:
                startActivity(new Intent(getActivity(), S_MyPointsActivity.class));
                break;

            case R.id.companyInformLayout:
                startActivity(new Intent(getActivity(), E_CompanyDetailsActivity.class));
                break;

            case R.id.authenticationLayout:
                startActivity(new Intent(getActivity(), E_CertificationCompanyActivity.class));
                break;
            case R.id.lt_quarters:
                startActivity(new Intent(getActivity(), E_MyQuartersActivity.class)); //我的岗位
                break;
            case R.id.lt_collection:
                startActivity(new Intent(getActivity(), E_CollectionActivity.class));
                break;

            case R.id.lt_Recharge:
                startActivity(new Intent(getActivity(), E_IntegralRechargeActivity.class));
                break;
            case R.id.lt_coffer:
                startActivity(new Intent(getActivity(), EntrepreneurialCoffeeActivity.class));
                break;
            case R.id.lt_policy:
                // Opens a fixed privacy-policy address in WebActivity, with the page title passed
                // as an extra.
                Intent intent4 = new Intent(getActivity(), WebActivity.class);
                intent4.putExtra("webUrl", "https://www.company.example/policy.html");
                intent4.putExtra("actionTitle", "隐私政策");
                startActivity(intent4);
                break;
            case R.id.ll_manage:
                startActivity(new Intent(getActivity(), E_ManagementActivity.class));
                break;
            case R.id.ll_issure:
                startActivity(new Intent(getActivity(), IssueActivity.class));
                break;
            case R.id.ll_look_me:
                startActivity(new Intent(getActivity(), InterestedActivity.class));
                break;
            case R.id.ll_offer_chat:
                startActivity(new Intent(getActivity(), InvitedActivity.class));
                break;
            case R.id.rl_hsienHall:
                // Only "yes" or "no" (case-insensitive) acts. The initial "" or a null from the
                // response leaves the tap without effect.
                if ("yes".equalsIgnoreCase(pmhpower)){
                    startActivity(new Intent(getActivity(), E_HsienHallActivity.class));
                }else if("no".equalsIgnoreCase(pmhpower)){
                    Toast.makeText(getActivity(), pmhdsc, Toast.LENGTH_SHORT).show();
                }
                break;

                // Ids not listed here are ignored.
                default:
                    break;
        }
    }
}
