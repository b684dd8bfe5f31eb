package com.dortanex.qts.student.webview;

import android.content.Intent;
import android.os.Bundle;

/**
 * 类描述：网页；也接收 url, title, sharetitle, shareurl, imgUrl（"no" 为无图）这组参数，如备案查询
 */
public class S_WebActivity extends S_WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getStringExtra("webUrl") == null) {
            String imgUrl = intent.getStringExtra("imgUrl");
            intent.putExtra("webUrl", intent.getStringExtra("url"));
            intent.putExtra("actionTitle", intent.getStringExtra("title"));
            intent.putExtra("shareTitle", intent.getStringExtra("sharetitle"));
            intent.putExtra("shareImg", "no".equals(imgUrl) ? "" : imgUrl);
        }
        super.onCreate(savedInstanceState);
    }
}
