/*
 * Screen for a shareable web page. It sets its title from the intent extra "actionTitle", shows
 * the share icon, and on a tap passes six string extras of the launching intent to
 * Common.shareListener.
 */
package com.dortanex.qts.student.webview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.common.Common;

/**
 * 类描述：可分享的网页（actionTitle, webUrl, shareTitle, details, shareImg, id, integralType）
 */
public class S_WebViewActivity extends QuickWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.actionTitle)).setText(getIntent().getStringExtra("actionTitle"));
        View shareImage = findViewById(R.id.shareImage);
        shareImage.setVisibility(View.VISIBLE);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are read at tap time, not at creation, and an absent extra arrives as
                // null. Their order has to match Common.shareListener's parameters.
                Common.shareListener(S_WebViewActivity.this, getIntent().getStringExtra("webUrl"),
                        getIntent().getStringExtra("shareTitle"), getIntent().getStringExtra("details"),
                        getIntent().getStringExtra("shareImg"), getIntent().getStringExtra("id"),
                        getIntent().getStringExtra("integralType"));
            }
        });
    }
}
