/*
 * Full-screen pager over image URLs passed in the "bundle" extra. "list_image" holds the URLs and
 * "index" the page to open at. Each page is an ImageView created on demand and filled by Glide,
 * and tapping any image closes the screen. tv_index shows the 1-based position over the total. It
 * is updated by the page listener and set once directly at start.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;

import java.util.ArrayList;

/**
 * 类描述：网页图片全屏浏览（bundle: list_image 图片地址, index 当前位置）
 */
public class ViewPagerActivity extends BaseActivity {
    private ArrayList<String> listImage;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        setTopTitle("", false);
        // The caller must pass this bundle with list_image. getInt gives 0 when "index" is absent,
        // so the pager then opens on the first image.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        listImage = bundle.getStringArrayList("list_image");
        int index = bundle.getInt("index");
        tv_index = (TextView) findViewById(R.id.tv_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listImage.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ViewPagerActivity.this);
                Glide.with(ViewPagerActivity.this).load(listImage.get(position)).into(imageView);
                // 点击图片退出浏览
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view must be added to the container and returned as the key that
                // isViewFromObject and destroyItem receive.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page the pager drops, so only pages near the current one stay
                // attached.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Moves to the requested page before the first counter update.
        viewPager.setCurrentItem(index);
        // Set directly because onPageSelected may not fire for the starting page, for example
        // index 0. With index 2 of 5 images, this shows "3/5".
        showIndex(index);
    }

    private void showIndex(int position) {
        // Converts the 0-based position to 1-based, e.g. position 0 of 4 images gives "1/4".
        tv_index.setText((position + 1) + "/" + listImage.size());
    }
}
