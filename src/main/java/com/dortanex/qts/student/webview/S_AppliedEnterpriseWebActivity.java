package com.dortanex.qts.student.webview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortanex.qts.R;

/**
 * 类描述：赞助申请方详情（type E 企业 / S 社团，webUrl, id, state 申请状态）
 */
public class S_AppliedEnterpriseWebActivity extends QuickWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.actionTitle)).setText("E".equals(getIntent().getStringExtra("type")) ? "企业详情" : "社团详情");
        findViewById(R.id.actionWebLayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_next)).setText(getIntent().getStringExtra("state"));
    }
}
