/*
 * Plays one cloud-class video and shows its title, teacher, description and hit count, all taken
 * from the intent extras set by the list screen. The player pauses and resumes with the activity,
 * and all videos are released when the activity is destroyed. Back presses go to the player first.
 */
package com.dortanex.qts.student.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 云课堂详情
 */
public class CloudClassDetailActivity extends BaseActivity {
    private TextView tv_title, tv_teacher, tv_des, tv_hits;
    private JzvdStd videoplayer;

    @Override
    protected void setMyActionTitle(String actionTitle, RelativeLayout relativeActionBar, LinearLayout linearBack) {
        // The action bar title is fixed, whatever title is passed in.
        super.setMyActionTitle("云课堂", relativeActionBar, linearBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_detail);

        initWidget();
        initEvent();
    }

    private void initWidget() {
        videoplayer = findViewById(R.id.videoplayer);
        tv_title = findViewById(R.id.tv_title);
        tv_teacher = findViewById(R.id.tv_teacher);
        tv_des = findViewById(R.id.tv_des);
        tv_hits = findViewById(R.id.tv_hits);
    }

    private void initEvent() {

        String title = getIntent().getStringExtra("title");
        String teacher = getIntent().getStringExtra("teacher");
        String url = getIntent().getStringExtra("video");
        String img = getIntent().getStringExtra("thumb");
        String des = getIntent().getStringExtra("description");
        String hits = getIntent().getStringExtra("hits");

        tv_des.setText(des);
        tv_title.setText(title);
        tv_teacher.setText(teacher);
        tv_hits.setText(hits + "");
        // Loads the video URL into the player, with the title as its caption.
        videoplayer.setUp(url, title);
        // The thumbnail extra becomes the poster image shown before playback.
        videoplayer.posterImageView.setImageURI(Uri.parse(img));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Resumes the playback that goOnPlayOnPause paused in onPause.
        Jzvd.goOnPlayOnResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Jzvd.goOnPlayOnPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player once the screen is gone, so playback does not continue after it
        // closes.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {

        // The player handles back first, such as leaving full screen; only when it does not is the
        // activity closed.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}
