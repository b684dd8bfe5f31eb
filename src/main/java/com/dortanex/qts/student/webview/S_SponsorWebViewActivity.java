package com.dortanex.qts.student.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.contant.Constant;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 类描述：赞助详情（webUrl, id, title, them, type 按钮文字"立即申请"/"立即赞助", userapply "yes" 为已申请）
 */
public class S_SponsorWebViewActivity extends QuickWebActivity {
    private TextView tv_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.actionTitle)).setText(getIntent().getStringExtra("title"));
        String type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        findViewById(R.id.actionWebLayout).setVisibility(View.VISIBLE);
        tv_next = (TextView) findViewById(R.id.tv_next);
        if ("yes".equalsIgnoreCase(getIntent().getStringExtra("userapply"))) {
            tv_next.setText("已申请");
            return;
        }
        tv_next.setText(type);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSponsorship();
            }
        });
    }

    /**
     * 发起赞助：学生申请企业赞助，或企业赞助学生的活动
     */
    private void startSponsorship() {
        Constant.startSponsorship(this, "startsponsorship.php", "android", getIntent().getStringExtra("id"),
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(S_SponsorWebViewActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = JSON.parseObject(response);
                        Toast.makeText(S_SponsorWebViewActivity.this, object.getString("description"), Toast.LENGTH_SHORT).show();
                        if ("success".equalsIgnoreCase(object.getString("flag"))) {
                            tv_next.setText("已申请");
                            tv_next.setOnClickListener(null);
                        }
                    }
                });
    }
}
