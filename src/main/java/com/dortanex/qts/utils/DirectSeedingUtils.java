package com.dortanex.qts.utils;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.listeners.VideoListener;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.VideoModel;
import com.dortanex.qts.student.model.listeners.VideoData;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Requests of the micro-live screen. The screen implements {@link VideoListener} and gets the
 * results through it.
 */
public class DirectSeedingUtils {
    private static final String TAG = "DirectSeedingUtils";
    /** Live banner endpoint; its object carries the live state. */
    private static final String LIVE_URL = "xuangphotocontentjson.php";

    /**
     * The video rows shown so far. A first page (offset "0") starts a new list; later pages are
     * added to the same list, which the screen's adapter already holds.
     */
    private static List<VideoModel> videoList = new ArrayList<>();

    /**
     * Asks whether the live stream is on and hands "1" (live) or "0" to
     * {@link VideoListener#getLiveStatus(String)}.
     */
    public static void getAppLiveStatus(final Activity activity) {
        // A screen that is not a VideoListener gets no request and no callback.
        if (!(activity instanceof VideoListener)) {
            return;
        }
        final VideoData videoData = new VideoData((VideoListener) activity);
        Constant.getFours(activity, LIVE_URL, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.w(TAG, "live status failed", e);
            }

            @Override
            public void onResponse(String response, int id) {
                // A finishing screen or an empty reply gets no callback at all; the listener is
                // not told "0".
                if (activity.isFinishing() || response == null || response.isEmpty()) {
                    return;
                }
                // Stays "0" on a parse error, a flag other than "success", or no "array" object.
                String live = "0";
                try {
                    JSONObject object = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        // "array" is read as text and parsed again, so it may arrive as a JSON
                        // object or as a string holding one.
                        JSONObject array = JSON.parseObject(object.getString("array"));
                        if (array != null) {
                            String state = array.getString("livestate");
                            // "islive" is read only when "livestate" is absent; a present but
                            // other "livestate" wins.
                            if (state == null) {
                                state = array.getString("islive");
                            }
                            // "yes" in any case or exactly "1" means live; "true" or "2" count as
                            // not live.
                            if ("yes".equalsIgnoreCase(state) || "1".equals(state)) {
                                live = "1";
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "bad live status reply: " + response, e);
                }
                videoData.sendLiveStatus(live);
            }
        });
    }

    /**
     * Loads one page (20 rows from the offset {@code page}) of uploaded videos from the endpoint
     * {@code url} and hands the whole list to {@link VideoListener#getVideoData(List)}. Ends the
     * refresh spinner either way.
     */
    public static void getUploadVodList(final Activity activity, String url, final SwipeRefreshViewV swipeRefreshView, final String page) {
        // With no listener or no url there is no request, but the spinner is still stopped, so the
        // screen does not hang refreshing.
        if (!(activity instanceof VideoListener) || url == null || url.isEmpty()) {
            if (swipeRefreshView != null) {
                swipeRefreshView.setRefreshing(false);
            }
            return;
        }
        final VideoData videoData = new VideoData((VideoListener) activity);
        // The user name is "" when nobody is signed in; the request is still sent.
        Constant.getrecruit(activity, url, QtsApplication.basicPreferences.getString("userName", ""), page, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.w(TAG, "video list failed", e);
                done();
            }

            @Override
            public void onResponse(String response, int id) {
                // Runs before the checks below, so the spinner stops even when the reply is then
                // dropped.
                done();
                if (activity.isFinishing() || response == null || response.isEmpty()) {
                    return;
                }
                // Stays empty on any bad reply: on page "0" that clears the shown list, on a later
                // page nothing is added.
                List<VideoModel> rows = new ArrayList<>();
                try {
                    JSONObject object = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        JSONArray array = JSON.parseArray(object.getString("array"));
                        if (array != null) {
                            rows = array.toJavaList(VideoModel.class);
                        }
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "bad video list reply: " + response, e);
                }
                // Compared as text: "0" starts over, while "20" or "40" append 20 more rows each.
                if ("0".equals(page)) {
                    // A new list object; the listener gets a new reference here, and the list
                    // handed out before stops changing.
                    videoList = new ArrayList<>(rows);
                } else {
                    // Changes in place the list the listener already received, then hands the same
                    // object again.
                    videoList.addAll(rows);
                }
                videoData.sendVideoData(videoList);
            }

            // Clears both the pull-to-refresh and the load-more state, whichever started the
            // request.
            private void done() {
                if (swipeRefreshView != null) {
                    swipeRefreshView.setRefreshing(false);
                    swipeRefreshView.setLoading(false);
                }
            }
        });
    }
}
