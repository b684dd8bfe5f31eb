/*
 * Shows a screen with a tappable row that opens S_WebActivity on a fixed web address, and a back
 * button that closes the screen.
 */
package com.dortanex.qts.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortanex.qts.R;
import com.dortanex.qts.student.webview.S_WebActivity;

public class ActivityAgree extends Activity implements View.OnClickListener{
    RelativeLayout rl_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);
        initciew();
    }

    private void initciew() {
        rl_agree=findViewById(R.id.rl_agree);
        rl_agree.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_agree:
                // All three address extras carry the same address, and imgUrl is set to the
                // literal "no". S_WebActivity receives these values by key name, so renaming a key
                // changes what it gets.
                Intent intent=new Intent(this, S_WebActivity.class);
                intent.putExtra("url", "https://beian.miit.gov.cn/#/Integrated/recordQuery");
                intent.putExtra("specialurl", "https://beian.miit.gov.cn/#/Integrated/recordQuery");
                intent.putExtra("shareurl", "https://beian.miit.gov.cn/#/Integrated/recordQuery");
                intent.putExtra("imgUrl", "no");
                intent.putExtra("sharetitle", "备案查询");
                intent.putExtra("title", "备案查询");
                startActivity(intent);
                break;
            case R.id.back:
                // Closing this activity returns to whichever screen started it.
                this.finish();
                break;
        }
    }
}
