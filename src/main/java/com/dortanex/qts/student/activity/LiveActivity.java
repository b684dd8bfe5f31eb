/*
 * Plays one video in a JzvdStd player, using the address and title from the "video" and "title"
 * intent extras, and shows the title above it. Back presses go to the player first, and leaving
 * the screen releases all players.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class LiveActivity extends BaseActivity {

    private JzvdStd videoplayer;
    private TextView tv_title;
    private ImageView iv_state_thim;
    @Override
    protected void setMyActionTitle(String title, RelativeLayout imgHome, LinearLayout tvActionTitle) {
        super.setMyActionTitle("直播间", imgHome, tvActionTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        initWidget();
        initEvent();
    }

    private void initWidget() {
        videoplayer = findViewById(R.id.m_player);
        tv_title = findViewById(R.id.tv_title_live);
        iv_state_thim = findViewById(R.id.iv_state_thim);

    }

    private void initEvent() {
        String title = getIntent().getStringExtra("title");
        String video = getIntent().getStringExtra("video");
        getIntent().getStringExtra("thumb");

        // Concatenating with "" passes a String even when the title extra is missing; in that case
        // the text shown is "null".
        tv_title.setText(title+"");

        videoplayer.setUp(video
                , title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, for example to leave
        // full screen. Only otherwise does the activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops and releases every Jzvd player so playback does not continue off screen.
        Jzvd.releaseAllVideos();
    }
}
