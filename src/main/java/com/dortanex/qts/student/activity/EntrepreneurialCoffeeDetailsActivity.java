/*
 * Shows one entrepreneurship request built entirely from Intent extras. Text extras go straight
 * into their views; an optional video gets a Jzvd player with a poster image, and a JSON array of
 * photos becomes a column of image views. fullUrl turns relative paths into addresses under the
 * host string resource, and loadImage applies it to every picture, skipping empty ones.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * 创业咖啡详情：列表项的各字段由 Intent 传入
 */
public class EntrepreneurialCoffeeDetailsActivity extends BaseActivity {

    private JzvdStd videoplayer;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout linear) {
        // The passed title is ignored in favour of this fixed one.
        super.setMyActionTitle("创业需求详情", layout, linear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrepreneurial_coffee_details);

        ImageView headPortrait = findViewById(R.id.headPortrait);
        loadImage(getIntent().getStringExtra("photourl"), headPortrait);
        ((TextView) findViewById(R.id.tv_contacts)).setText(getIntent().getStringExtra("contact"));
        ((TextView) findViewById(R.id.tv_updatetime)).setText(getIntent().getStringExtra("updatetime"));
        ((TextView) findViewById(R.id.tv_school)).setText(getIntent().getStringExtra("school"));
        ((TextView) findViewById(R.id.tv_city)).setText(getIntent().getStringExtra("city"));
        ((TextView) findViewById(R.id.tv_trade)).setText(getIntent().getStringExtra("trade"));
        ((TextView) findViewById(R.id.tv_resource_type)).setText(getIntent().getStringExtra("resource_type"));
        ((TextView) findViewById(R.id.tv_contact_type)).setText(getIntent().getStringExtra("contact_type"));
        ((TextView) findViewById(R.id.tv_introduce)).setText(getIntent().getStringExtra("introduce"));

        // 有视频时显示播放器
        videoplayer = findViewById(R.id.videoplayer);
        String videourl = getIntent().getStringExtra("videourl");
        if (videourl != null && !videourl.isEmpty()) {
            // The school name doubles as the player's title text.
            videoplayer.setUp(fullUrl(videourl), getIntent().getStringExtra("school"));
            loadImage(getIntent().getStringExtra("videoimg"), videoplayer.posterImageView);
        } else {
            // Without a video address the player is removed from the layout entirely.
            videoplayer.setVisibility(View.GONE);
        }

        // entrep_photo 是 [{photoUrl}] 形式的图片数组
        LinearLayout photoLayout = findViewById(R.id.photoLayout);
        String entrepPhoto = getIntent().getStringExtra("entrep_photo");
        // Only text that starts like a JSON array is parsed; null or anything else leaves the
        // photo area empty.
        if (entrepPhoto != null && entrepPhoto.startsWith("[")) {
            JSONArray photos = JSON.parseArray(entrepPhoto);
            for (int i = 0; i < photos.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (200 * getResources().getDisplayMetrics().density)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoLayout.addView(imageView);
                loadImage(photos.getJSONObject(i).getString("photoUrl"), imageView);
            }
        }
    }

    private String fullUrl(String url) {
        // Absolute http or https addresses pass through; anything else, such as "upload/a.jpg", is
        // appended to the host string as is, with no slash added.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return url;
        }
        return getResources().getString(R.string.host_url) + url;
    }

    private void loadImage(String url, ImageView imageView) {
        // A null or empty address leaves the view as the layout set it.
        if (url != null && !url.isEmpty()) {
            Glide.with(this).load(fullUrl(url)).into(imageView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press itself, such as leaving full screen, the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
