/*
 * Lists a video's comments page by page and lets the user post a comment or reply to one.
 * getComments is the single loader: pull-to-refresh, onResume and every successful post or reply
 * call it with offset 0, which rebuilds comList, while load-more advances refreshNum by 20 and
 * appends. Each page is parsed into CommentModel objects with their nested replies and shown
 * through a new adapter over the shared comList. A long press on a row opens a dialog whose text
 * is sent as a reply to that row's comment.
 */
package com.dortanex.qts.student.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.CommentVideoAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.CommentModel;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频评论: the comments of one micro-live video (extra "id"), 20 per page, with a box to post a
 * comment (videopl_save.php) and a long-press reply to a comment (videoreplyplsave.php). Comment
 * likes are handled by CommentVideoAdapter.
 */
public class CommentVideoActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {
    private ListView listView;
    private EditText writeReviewsText;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Shared by the loader, the adapter and the long-press handler; list view positions index
     * straight into it.
     */
    private List<CommentModel> comList = new ArrayList<>();
    private String videoId;
    /**
     * Offset of the comment page: 0 rebuilds the list, load-more adds 20.
     */
    private int refreshNum = 0;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout relativeLayout, LinearLayout linearLayout) {
        super.setMyActionTitle("视频评论", relativeLayout, linearLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_video);
        videoId = getIntent().getStringExtra("id");
        listView = findViewById(R.id.listView);
        listView.setOnItemLongClickListener(this);
        writeReviewsText = findViewById(R.id.writeReviewsText);
        materialRefreshLayout = findViewById(R.id.materialRefreshLayout);
        // The activity itself is the click listener; onClick below reacts to this button by its
        // id.
        findViewById(R.id.sendText).setOnClickListener(this);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down always restarts from the first page.
                refreshNum = 0;
                getComments(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Moves the offset one page of 20 forward: after the first load (0) a load-more
                // asks for 20, then 40.
                refreshNum += 20;
                getComments(refreshNum);
            }

            @Override
            public void onfinish() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Every return to the screen resets the offset and reloads the first page, so refreshNum
        // and the list stay in step.
        refreshNum = 0;
        getComments(refreshNum);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private String userName() {
        return QtsApplication.basicPreferences.getString("userName", "");
    }

    private void getComments(final int num) {
        // Asks for the page at offset num of this video's comments, sending the stored user name
        // along.
        Constant.associList(this, "videopllist.php", videoId, String.valueOf(num), userName(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both spinners are stopped on any outcome, since the same loader serves refresh
                // and load-more.
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                // An empty body leaves the current list and adapter as they were.
                if (response.isEmpty()) {
                    return;
                }
                JSONObject obj = JSON.parseObject(response);
                // Only the first page replaces the list; later pages append, so offset 20 adds
                // rows 21 to 40 after the existing 20.
                if (num == 0) {
                    comList = new ArrayList<>();
                }
                // A non-success flag on the first page is silent and shows an empty list; on later
                // pages its description is toasted.
                if ("success".equalsIgnoreCase(obj.getString("flag"))) {
                    JSONArray data = JSON.parseArray(obj.getString("array"));
                    for (int x = 0; x < data.size(); x++) {
                        JSONObject item = data.getJSONObject(x);
                        CommentModel model = new CommentModel();
                        model.setID(item.getString("id"));
                        model.setUserHeadImg(item.getString("photoUrl"));
                        model.setUsername(item.getString("username"));
                        model.setNicknameText(item.getString("truename"));
                        model.setTimeText(item.getString("updatetime"));
                        model.setCommentConentText(item.getString("content"));
                        model.setVotes(item.getString("votes"));
                        model.setUservotes(item.getString("uservotes"));
                        List<CommentModel.TwoComments> replies = new ArrayList<>();
                        // The null check lets a comment without reply data get an empty reply list
                        // instead of failing.
                        JSONArray replyArray = JSON.parseArray(item.getString("replycontent"));
                        for (int y = 0; replyArray != null && y < replyArray.size(); y++) {
                            JSONObject reply = replyArray.getJSONObject(y);
                            CommentModel.TwoComments twoComments = new CommentModel.TwoComments();
                            twoComments.setTruename(reply.getString("truename"));
                            twoComments.setUsername(reply.getString("username"));
                            twoComments.setContent(reply.getString("content"));
                            replies.add(twoComments);
                        }
                        model.setReplycontent(replies);
                        comList.add(model);
                    }
                } else if (num != 0) {
                    Toast.makeText(CommentVideoActivity.this, obj.getString("description"), Toast.LENGTH_SHORT).show();
                }
                // The adapter reads the like states once, so it is made again for every page.
                listView.setAdapter(new CommentVideoAdapter(CommentVideoActivity.this, comList));
                // Jumps to row num, the first row of the page just loaded; for offset 0 this is
                // the top, since the new adapter starts unscrolled.
                listView.setSelection(num);
            }
        });
    }

    /**
     * Posts a comment on the video under the stored user, then reloads the first page.
     */
    private void sendComment(String content) {
        // Sends the text with the video id and the user's stored name, real name, photo URL and
        // user id.
        Constant.firstLevelReviewsave(this, "videopl_save.php", content, videoId, userName(),
                QtsApplication.basicPreferences.getString("trueName", ""),
                QtsApplication.basicPreferences.getString("photoUrl", ""),
                QtsApplication.basicPreferences.getString("userid", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response.isEmpty()) {
                            return;
                        }
                        JSONObject obj = JSON.parseObject(response);
                        Toast.makeText(CommentVideoActivity.this, obj.getString("description"), Toast.LENGTH_SHORT).show();
                        if ("success".equalsIgnoreCase(obj.getString("flag"))) {
                            // The box is cleared only on success, so a failed post keeps the typed
                            // text.
                            writeReviewsText.setText("");
                            // Reloading from offset 0 brings the new comment in with the first
                            // page.
                            refreshNum = 0;
                            getComments(refreshNum);
                        }
                    }
                });
    }

    /**
     * Replies to one comment (its id is the target), then reloads the first page.
     */
    private void sendReply(String commentId, String content) {
        Constant.secondLevelReviewsave(this, "videoreplyplsave.php", content, commentId, userName(),
                QtsApplication.basicPreferences.getString("trueName", ""),
                QtsApplication.basicPreferences.getString("photoUrl", ""),
                QtsApplication.basicPreferences.getString("userid", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response.isEmpty()) {
                            return;
                        }
                        JSONObject obj = JSON.parseObject(response);
                        Toast.makeText(CommentVideoActivity.this, obj.getString("description"), Toast.LENGTH_SHORT).show();
                        if ("success".equalsIgnoreCase(obj.getString("flag"))) {
                            // Reloads from offset 0, which also returns the list to its top.
                            refreshNum = 0;
                            getComments(refreshNum);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the send button is handled here; other ids are left to the base class call above.
        if (v.getId() == R.id.sendText) {
            String content = writeReviewsText.getText().toString().trim();
            // Input of only spaces trims to empty and is refused with a toast before any request.
            if (content.isEmpty()) {
                Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                sendComment(content);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The position matches a comList index because the adapter is built on comList itself.
        final CommentModel comment = comList.get(position);
        View inputView = getLayoutInflater().inflate(R.layout.input_layout, null);
        final EditText inputEdit = inputView.findViewById(R.id.inputEdit);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        String name = comment.getNicknameText();
        // A null nickname leaves the title as just "回复 ".
        dialog.setTitle("回复 " + (name == null ? "" : name));
        dialog.setView(inputView);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                String content = inputEdit.getText().toString().trim();
                // An empty reply only closes the dialog, with no request.
                if (!content.isEmpty()) {
                    sendReply(comment.getID(), content);
                }
                d.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });
        dialog.show();
        // Returning true consumes the long press so no item click follows it.
        return true;
    }
}
