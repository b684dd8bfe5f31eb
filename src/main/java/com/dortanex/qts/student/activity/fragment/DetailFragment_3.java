/*
 * Shows the cooperation contact channels of one live room: WeChat, Weibo, Douyin, phone and
 * location. onCreateView inflates the layout, binds the five rows and their text views in init,
 * then calls initData. initData posts the live id read from shared preferences, together with the
 * stored user name, to the live-room endpoint. On a success reply, only the rows whose value is
 * non-empty are made visible and given that value as text. A progress dialog is shown while the
 * request waits and is dismissed in onFinished.
 */
package com.dortanex.qts.student.activity.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.model.LiveDetailModel;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 直播课-合作联系方式
 */

public class DetailFragment_3 extends Fragment {
    String ID, thim, title;
    private RelativeLayout rl_weixin, rl_weibo, rl_douyin, rl_phone, rl_locat;
    private TextView tv_name_1, tv_name_2, tv_name_3, tv_name_4, tv_name_5, tv_name1_title;
    ImageView iv_teacher_head;
    TextView tv_describ;
    private ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_3, null);
        x.view().inject(view);//注入view和事件

        // init must come before initData, because onSuccess writes into the rows and text views
        // that init looks up.
        init(view);
        initData();

        return view;
    }

   /**
    * Rows are only ever set VISIBLE in this class and never hidden, so a row with an empty value
    * keeps whatever visibility the layout gives it.
    */
   private void init(View view) {

       rl_weixin = (RelativeLayout) view.findViewById(R.id.rl_weixin);
       rl_weibo = (RelativeLayout) view.findViewById(R.id.rl_weibo);
       rl_douyin = (RelativeLayout) view.findViewById(R.id.rl_douyin);
       rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);
       rl_locat = (RelativeLayout) view.findViewById(R.id.rl_locat);

       tv_name_1 = (TextView) view.findViewById(R.id.tv_name_1);
       tv_name_2 = (TextView) view.findViewById(R.id.tv_name_2);
       tv_name_3 = (TextView) view.findViewById(R.id.tv_name_3);
       tv_name_4 = (TextView) view.findViewById(R.id.tv_name_4);
       tv_name_5 = (TextView) view.findViewById(R.id.tv_name_5);

   }

    //设置讲师信息
    private void setTeacherData(List<LiveDetailModel.ArrayBean> dataclass) {
        // Each pass overwrites the same image view and text view, so the last entry in dataclass
        // is what stays on screen.
        for (int i = 0; i < dataclass.size(); i++) {
            if (dataclass.get(i).getPayfor().equals("yes")) {
            }
            // The teacher picture path is joined to the host_url string resource; thumbnail(0.1f)
            // first shows a copy at one tenth of full size while the full image loads.
            Glide.with(this).load(getResources().getString(R.string.host_url) + dataclass.get(i).getTeacherpic()).thumbnail(0.1f).into(iv_teacher_head);
            tv_describ.setText(dataclass.get(i).getTeacherdesc());
        }
    }

    private void initData() {
        // The live id is read from the "Value_id" preferences file and is null if it was never
        // stored.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Value_id", Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("id", null);
        String url = "https://qts.dortanex.com/jyb202010/jyb_liveroom.php";
        RequestParams params = new RequestParams(url);   //接口地址
        params.addQueryStringParameter("liveid", id);   //传递参数
        // Falls back to an empty string as uid when no userName has been saved.
        params.addQueryStringParameter("uid", QtsApplication.basicPreferences.getString("userName", ""));

        // ProgressCallback adds onWaiting and onLoading hooks to the plain success, error, cancel
        // and finish callbacks.
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
                //网络请求开始的时候调用
                progressDialog = new ProgressDialog(getActivity());
                // The dialog is created here and closed only in onFinished.
                progressDialog.setMessage("正在拼命加载中，请稍候……");
                progressDialog.show();
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                //网络请求当正在下载的时候的进度回调
            }

            @Override
            public void onSuccess(String result) {
                //网络请求成功时执行
                if (result != null && !result.isEmpty()) {
                    JSONObject obj = JSON.parseObject(result);
                    String flag = obj.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        // The "array" field is read as a string and parsed again into its own
                        // object.
                        JSONObject array = JSON.parseObject(obj.getString("array"));
                        // The loop runs once per key in array, but every pass reads the same
                        // "cooperation" object, so the same values are applied each time; for
                        // example, three keys give three identical passes.
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject jsonObject11 = array.getJSONObject("cooperation");
                            String weixin = jsonObject11.getString("weixin");
                            String weibo = jsonObject11.getString("weibo");
                            String douyin = jsonObject11.getString("douyin");
                            String phone = jsonObject11.getString("phone");
                            String location = jsonObject11.getString("location");

                            // A channel is shown only when its value is non-null and non-empty;
                            // each channel is checked on its own.
                            if (weixin!=null&&!weixin.isEmpty()) {
                                rl_weixin.setVisibility(View.VISIBLE);
                                tv_name_1.setText(weixin);
                            }
                            if (weibo!=null&&!weibo.isEmpty()) {
                                rl_weibo.setVisibility(View.VISIBLE);
                                tv_name_2.setText(weibo);
                            }
                            if (douyin!=null&&!douyin.isEmpty()) {
                                rl_douyin.setVisibility(View.VISIBLE);
                                tv_name_3.setText(douyin);
                            }
                            if (phone!=null&&!phone.isEmpty()) {
                                rl_phone.setVisibility(View.VISIBLE);
                                tv_name_4.setText(phone);
                            }
                            if (location!=null&&!location.isEmpty()) {
                                rl_locat.setVisibility(View.VISIBLE);
                                tv_name_5.setText(location);
                            }
                        }
                    }
                }
            }

            // Errors show nothing to the user; the dialog is still closed in onFinished.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //网络请求错误时
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //网络请求取消时执行
            }

            @Override
            public void onFinished() {
                //网络请求完成时调用
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }


        });
    }
}
