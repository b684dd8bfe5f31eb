/*
 * Shows a pull-to-refresh list of uploaded videos from the "urlPath" extra, optionally with a
 * live-stream header on top. DirectSeedingUtils does the fetching and calls back into this
 * activity through VideoListener: getVideoData receives each page of videos and getLiveStatus
 * receives the live flag. The page field is an item offset that starts at 0, grows by 20 on each
 * load-more and resets on refresh. The first page also triggers setListHead, which fills the
 * header player and the title, thumbnail and liveUrl fields that the share button reads.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.listeners.VideoListener;
import com.dortanex.qts.student.adapter.VideoAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.VideoModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.dortanex.qts.utils.DirectSeedingUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MicroLiveActivity extends BaseActivity implements VideoListener, AdapterView.OnItemClickListener {
    private ListView videoList;
    private ImageView iv_noData;
    private SwipeRefreshViewV swipeRefreshView;

    private VideoAdapter videoAdapter;
    private View vHead;
    private TextView liveStatus;
    private JzvdStd videoplayerLive;
    private LinearLayout ll_shareVideoLive;

    /**
     * The offset is passed to the list request as a string: 0, then 20, 40 and so on.
     */
    private int page = 0;
    private String urlPath = "";
    private String title = "";
    private String thumbnail = "";
    private String duration = "";
    private String liveUrl = "";

    @Override
    protected void setMyActionTitle(String title, RelativeLayout imgHome, LinearLayout tvActionTitle) {
        // The bar title comes from the "actionTilte" extra, which also decides below whether the
        // live header is shown.
        super.setMyActionTitle(getIntent().getStringExtra("actionTilte"), imgHome, tvActionTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_live);
        initWidget();
        initEvent();
    }

    private void initWidget() {
        urlPath = getIntent().getStringExtra("urlPath");
        videoList = findViewById(R.id.listView);
        iv_noData = findViewById(R.id.iv_noData);
        swipeRefreshView = findViewById(R.id.swipeRefreshView);

        // The header is always inflated and wired, even when it is not added to the list.
        vHead = LayoutInflater.from(MicroLiveActivity.this).inflate(R.layout.mylive_banner, null);
        liveStatus = vHead.findViewById(R.id.liveStatus);
        videoplayerLive = vHead.findViewById(R.id.videoplayerBanner);
        // Only the micro-school live title adds the header; other titles get a plain video list.
        if ("微校直播".equalsIgnoreCase(getIntent().getStringExtra("actionTilte"))) {
            videoList.addHeaderView(vHead);
        }
        ll_shareVideoLive = vHead.findViewById(R.id.ll_shareVideoLive);

        ll_shareVideoLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares whatever setListHead last stored; until its response arrives, these
                // fields are still empty strings.
                Common.shareListener(MicroLiveActivity.this, liveUrl, title, duration, thumbnail, "", "");
            }
        });
    }

    private void initEvent() {
        // The live status and the first page are requested together, and their results arrive
        // separately through getLiveStatus and getVideoData.
        DirectSeedingUtils.getAppLiveStatus(this);
        DirectSeedingUtils.getUploadVodList(this, urlPath, swipeRefreshView, String.valueOf(page));
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from offset 0, so getVideoData rebuilds the adapter instead of
                // appending.
                page = 0;
                DirectSeedingUtils.getAppLiveStatus(MicroLiveActivity.this);
                DirectSeedingUtils.getUploadVodList(MicroLiveActivity.this, urlPath, swipeRefreshView, String.valueOf(page));
            }
        });

        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next 20 items, for example offsets 0, 20, 40.
                page += 20;
                DirectSeedingUtils.getUploadVodList(MicroLiveActivity.this, urlPath, swipeRefreshView, String.valueOf(page));
            }
        });

    }

    @Override
    public void getVideoData(List<VideoModel> videoModels) {
        // Page 0 builds a fresh adapter around the received list and reloads the header. Later
        // pages do not use the passed list and only refresh the existing adapter, so new rows
        // appear only if the list the adapter already holds has grown.
        if (page == 0) {
            videoAdapter = new VideoAdapter(this, videoModels);
            videoList.setAdapter(videoAdapter);
            setListHead();
        } else {
            videoAdapter.notifyDataSetChanged();
            videoList.setVerticalScrollbarPosition(videoAdapter.getCount() - 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 微校直播
     */
    private void setListHead() {
        Constant.getFours(this, "xuangphotocontentjson.php", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Checks for null and empty before parsing. If the flag is not "success", the
                // header stays as it was.
                if (response != null && !response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String flag = jsonObject.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        // "array" holds a single JSON object, given as a string, with title,
                        // thumbnail and liveUrl.
                        JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("array"));
                        // The header player is set up on a fixed stream address with the server's
                        // title, and the poster shows the thumbnail.
                        videoplayerLive.setUp("http://live.stream.example/channel/stream.m3u8", jsonObject1.getString("title"));
                        videoplayerLive.posterImageView.setImageURI(Uri.parse(jsonObject1.getString("thumbnail")));
                        title = jsonObject1.getString("title");
                        thumbnail = jsonObject1.getString("thumbnail");
                        liveUrl = jsonObject1.getString("liveUrl");
                        // Taps on the player and on its retry button both open liveUrl in
                        // QuickWebActivity, with a "?" appended and a live heading.
                        videoplayerLive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(MicroLiveActivity.this, QuickWebActivity.class);
                                intent.putExtra("webUrl", liveUrl + "?");
                                intent.putExtra("actionTitle", "直播");
                                startActivity(intent);
                            }
                        });
                        videoplayerLive.mRetryBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(MicroLiveActivity.this, QuickWebActivity.class);
                                intent.putExtra("webUrl", liveUrl + "?");
                                intent.putExtra("actionTitle", "直播");
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取直播状态
     */
    @Override
    public void getLiveStatus(String flag) {
        // Only "1" counts as live. Any other value, including null, shows the not-started text.
        if ("1".equalsIgnoreCase(flag)) {
            liveStatus.setText("正在直播...");
        } else {
            liveStatus.setText("直播未开始");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onBackPressed() {
        // Lets the player consume the press first, for example to leave full screen.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Releases all players, including the header one, when the screen is paused.
        Jzvd.releaseAllVideos();
    }

}
