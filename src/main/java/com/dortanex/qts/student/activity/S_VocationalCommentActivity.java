/*
 * Shows one circle post, taken from the launching Intent's extras, with its comments, and lets the
 * user add comments and replies. Comments load in pages from offset refreshNum through
 * getVocationalComment. Offset 0 replaces comList and the adapter, and any other offset appends to
 * them. Pull-down, resume and every successful comment or reply post all reset refreshNum to 0 and
 * refetch. A long press on a row opens itemsDialog, which reads comList at that position, so
 * comList must already be filled from a successful fetch.
 */
package com.dortanex.qts.student.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.CommentAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.CommentModel;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 大众职业评论页面
 */
public class S_VocationalCommentActivity extends BaseActivity implements AdapterView.OnItemLongClickListener{

    /**
     * Rows are CommentModel entries held in comList, and row positions from long presses index
     * straight into that list.
     */
    private ListView listView;
    private ImageView userHeadImg; //职业图片
    private ImageView contentImg; //内容上占位子图片
    private ImageView contentImg1; //内容上占位子图片
    private ImageView contentImg2; //内容上占位子图片
    private TextView userNameText; //用户名称
    private TextView contentText; //内容
    private TextView timeText; //时间
    private MaterialRefreshLayout materialRefreshLayout;
    private EditText writeReviewsText;

    private List<CommentModel> comList; //评论数据model
    private CommentAdapter commentAdapter;

    /**
     * Offset sent to the comment list request. It is 0 for the first page and grows by 20 on each
     * load-more, so it goes 0, 20, 40. It returns to 0 on pull-down, resume or a successful post.
     */
    private int refreshNum = 0; //有20条内容一刷新

    @Override
    protected void setMyActionTitle(String TitleStr, RelativeLayout TitleRelativeLayout, LinearLayout LeftLinearLayout) {
        super.setMyActionTitle("职友圈", TitleRelativeLayout, LeftLinearLayout);
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated
     * activity_vocational layout.
     */
    private void initWidget(){
        listView = (ListView)findViewById(R.id.listView);
        // The activity itself handles long presses, and onItemLongClick turns the pressed position
        // into the comment dialog.
        listView.setOnItemLongClickListener(this);
        userHeadImg = (ImageView)findViewById(R.id.userHeadImg);
        contentImg = (ImageView)findViewById(R.id.contentImg);
        contentImg1 = (ImageView)findViewById(R.id.contentImg1);
        contentImg2 = (ImageView)findViewById(R.id.contentImg2);
        userNameText = (TextView)findViewById(R.id.userNameText);
        contentText = (TextView)findViewById(R.id.contentText);
        timeText = (TextView)findViewById(R.id.timeText);
        materialRefreshLayout = (MaterialRefreshLayout)findViewById(R.id.materialRefreshLayout);
        writeReviewsText = (EditText)findViewById(R.id.writeReviewsText);
        // The send button is routed to this activity's onClick, which posts the text typed in
        // writeReviewsText.
        findViewById(R.id.sendText).setOnClickListener(this);
    }

    /**
     * Fills the post header from Intent extras and wires up paging; the comments themselves are
     * first fetched in onResume.
     */
    private void initEvent(){
        // The host URL is used as a prefix for every image path, because the extras carry paths
        // relative to it.
        String headImgStr = getResources().getString(R.string.host_url);

        Glide.with(this)
                .load(getResources().getString(R.string.host_url) + getIntent().getStringExtra("bundleUserHeadImg"))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))//四周圆角
                .into(userHeadImg);


        // Up to three content images are shown, taken from indices 0, 1 and 2 of this list. With
        // two paths, for example, the third view is given an empty string instead of a
        // host-prefixed path.
        List<String> contentImgArr = getIntent().getStringArrayListExtra("bundleContentImg");
        contentImg.setImageURI(Uri.parse(contentImgArr.size() > 0 ? headImgStr + contentImgArr.get(0) : ""));
        contentImg1.setImageURI(Uri.parse(contentImgArr.size() > 1 ? headImgStr + contentImgArr.get(1) : ""));
        contentImg2.setImageURI(Uri.parse(contentImgArr.size() > 2 ? headImgStr + contentImgArr.get(2) : ""));
        // These Glide loads target the same three views just given URIs above, using the same
        // host-prefixed paths.
        Glide.with(this)
                .load(contentImgArr.size() > 0 ? headImgStr + contentImgArr.get(0) : "")
                .into(contentImg);
        Glide.with(this)
                .load(contentImgArr.size() > 1 ? headImgStr + contentImgArr.get(1) : "")
                .into(contentImg1);
        Glide.with(this)
                .load(contentImgArr.size() > 2 ? headImgStr + contentImgArr.get(2) : "")
                .into(contentImg2);

        userNameText.setText(getIntent().getStringExtra("bundleUserNameText"));
        contentText.setText(getIntent().getStringExtra("bundleContentText"));
        timeText.setText(getIntent().getStringExtra("bundleTimeText"));

        //下拉事件
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down always restarts at offset 0, so the response handler rebuilds the
                // list instead of appending to it.
                refreshNum = 0;
                getVocationalComment(getIntent().getStringExtra("bundleID"), refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The offset moves forward before the request is sent, so the response for offset
                // 20 lands in the append branch of getVocationalComment.
                refreshNum += 20;
                getVocationalComment(getIntent().getStringExtra("bundleID"), refreshNum);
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
        // Runs on every resume from offset 0, which creates comList and the adapter afresh.
        refreshNum = 0;
        getVocationalComment(getIntent().getStringExtra("bundleID"), refreshNum);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocational);
        initWidget();
        initEvent();
    }

    /**
     * Only the send button is handled here; other clicks are passed first to BaseActivity.onClick.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.sendText: //发送评论
                vocatcircleplsave(getIntent().getStringExtra("bundleID"), writeReviewsText.getText().toString());
                break;
        }
    }



    /**
     * Posts a top-level comment on the circle post. Constant.initEvent receives the stored
     * userName, then the post id, then the text, which is a different order from pushReply's.
     */
    private void vocatcircleplsave(String vocatcricleid, String content){

        Constant.initEvent(this, "vocatcircleplsave.php",
                QtsApplication.basicPreferences.getString("userName", ""),
                vocatcricleid, content, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is ignored entirely, so the input is not cleared and the keyboard
                // is not touched.
                if (!response.isEmpty()) {
                    JSONObject obj = JSON.parseObject(response);
                    String flag = obj.getString("flag");
                    String description = obj.getString("description");
                    // The server's description is shown whether the post succeeded or failed.
                    Toast.makeText(S_VocationalCommentActivity.this, description, Toast.LENGTH_SHORT).show();

                    // Only success triggers a reload from offset 0, so the new comment appears in
                    // a freshly built list.
                    if ("success".equalsIgnoreCase(flag)){
                        refreshNum = 0;
                        getVocationalComment(getIntent().getStringExtra("bundleID"), refreshNum); //重新获取评论
                    }

                    // The input is cleared after any non-empty response, including a failure, so
                    // the typed text is not kept for a retry.
                    writeReviewsText.setText("");

                    // The keyboard is toggled by a branch on InputMethodManager.isActive:
                    // SHOW_IMPLICIT as the show flag when active, HIDE_IMPLICIT_ONLY as the hide
                    // flag otherwise.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                    } else {
                        imm.toggleSoftInput(0,InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }

                }
            }
        });
    }



    /**
     * Opens the long-press menu for the comment at this position in comList. Index 0 replies,
     * index 1 copies, and index 2 only closes the dialog.
     */
    public void itemsDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        /**设置列表显示，注意设置了列表显示就不要设置builder.setMessge()了，否则列表不起作用。*/
        builder.setItems(new CharSequence[]{
                        "回复评论",
                        "复制评论",
                        "取消"},
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0) {
                            showInputDialog(position);
                        }else if(which == 1){
                            // Copies the comment's body text; other fields, such as the author,
                            // are not included.
                            setClipboard(comList.get(position).getCommentConentText());
                        }
                    }
                });
        builder.create().show();
    }


    /**
     * Builds the reply dialog for one comment. Its title shows the nickname, or a masked username
     * when the nickname is empty.
     */
    private void showInputDialog(final int position) {
        String username = "";
        // Keeps the first three characters, then "****", then everything from index min(7,
        // length). For example, "abcdefghijk" becomes "abc****hijk" and "abcde" becomes "abc****".
        // Names of three characters or fewer leave username empty.
        if (comList.get(position).getUsername().length() > 3) {
            username = comList.get(position).getUsername().substring(0, 3) + "****" +
                    comList.get(position).getUsername().substring(Math.min(7, comList.get(position).getUsername().length()), comList.get(position).getUsername().length());
        }

        // input_layout supplies the text field whose contents become the reply when "确定" is
        // pressed.
        View view = getLayoutInflater().inflate(R.layout.input_layout, null);
        final EditText inputEdit = (EditText) view.findViewById(R.id.inputEdit);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("回复 " + (!comList.get(position).getNicknameText().isEmpty() ?
                comList.get(position).getNicknameText() : username ));
        alertDialog.setView(view);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The reply targets the comment's own id, not the circle post's bundleID.
                vocatcircleplsaveTwo(comList.get(position).getID(), inputEdit.getText().toString());
                dialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        alertDialog.show();

    }




    /**
     * Posts a reply to one comment. Constant.pushReply receives the comment id, the text, then the
     * stored userName.
     */
    private void vocatcircleplsaveTwo(String id, final String content){

        Constant.pushReply(this, "vocatcirclereplyplsave.php", id, content,
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject obj = JSON.parseObject(response);
                    String flag = obj.getString("flag");
                    String description = obj.getString("description");

                    // This clears the main comment box, not the dialog's field; the dialog itself
                    // has already been dismissed.
                    writeReviewsText.setText("");
                    Toast.makeText(S_VocationalCommentActivity.this, description, Toast.LENGTH_SHORT).show();
                    // On success, the whole list reloads from offset 0 so the new reply appears
                    // under its comment.
                    if ("success".equalsIgnoreCase(flag)){
                        refreshNum = 0;
                        getVocationalComment(getIntent().getStringExtra("bundleID"), refreshNum); //重新获取评论
                    }
                }
            }
        });

    }

    /**
     * Fetches one page of comments for a circle post at offset num, sending the stored userName as
     * well. Offset 0 rebuilds comList and the adapter, and any other offset appends. Each item's
     * "replycontent" array becomes the model's list of second-level replies.
     */
    private void getVocationalComment(String vocatcricleid, final int num) {
        Constant.associList(this, "vocatcirclepllist.php", vocatcricleid, String.valueOf(num),
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The spinner to stop is chosen by offset: offset 0 came from a pull-down or
                // reset, and anything else from load-more.
                if (num == 0) materialRefreshLayout.finishRefresh(); else materialRefreshLayout.finishRefreshLoadMore();
            }
            @Override
            public void onResponse(String response, int id) {
                if (num == 0) materialRefreshLayout.finishRefresh(); else materialRefreshLayout.finishRefreshLoadMore();
                if (!response.isEmpty()){
                    JSONObject obj = JSON.parseObject(response);
                    // The list is replaced before the flag is checked, so a non-success reply at
                    // offset 0 leaves an empty list.
                    if(num == 0){
                        comList = new ArrayList<CommentModel>();
                        commentAdapter = new CommentAdapter(S_VocationalCommentActivity.this, comList);
                        listView.setAdapter(commentAdapter);
                    }

                    String flag = obj.getString("flag");
                    if ("success".equalsIgnoreCase(flag)){
                        // The "array" field arrives as a string and is parsed separately into a
                        // JSONArray.
                        JSONArray data = JSON.parseArray(obj.getString("array"));
                        for (int x = 0; x < data.size(); x++){
                            String photoUrl, userName, trueName,
                                    updateTime, content, votes, commentId,
                                    uservotes;
                            JSONObject jsonObject = data.getJSONObject(x);
                            photoUrl = jsonObject.getString("photoUrl");
                            userName = jsonObject.getString("username");
                            trueName = jsonObject.getString("truename");
                            updateTime = jsonObject.getString("updatetime");
                            content = jsonObject.getString("content");
                            votes = jsonObject.getString("votes");
                            commentId = jsonObject.getString("id");
                            uservotes = jsonObject.getString("uservotes");

                            CommentModel model = new CommentModel();

                            model.setUserHeadImg(photoUrl);
                            // The nickname comes from "truename"; showInputDialog falls back to
                            // the masked "username" when it is empty.
                            model.setNicknameText(trueName);
                            model.setTimeText(updateTime);
                            model.setCommentConentText(content);
                            model.setID(commentId);
                            model.setVotes(votes);
                            model.setUservotes(uservotes);
                            model.setUsername(userName);

                            /* 获取二级评论 */
                            JSONArray twoCommentsArr = JSON.parseArray(jsonObject.getString("replycontent"));
                            // A fresh reply list is built per comment; an empty "replycontent"
                            // array yields an empty list.
                            List<CommentModel.TwoComments> twoCommentses = new ArrayList<CommentModel.TwoComments>();

                            for (int y = 0; y < twoCommentsArr.size(); y++){
                                CommentModel.TwoComments twoComments = new CommentModel.TwoComments();
                                JSONObject arrJsObj = twoCommentsArr.getJSONObject(y);
                                String arrTrueName = arrJsObj.getString("truename");
                                String arrUserName = arrJsObj.getString("username");
                                String arrContent = arrJsObj.getString("content");

                                twoComments.setTruename(arrTrueName);
                                twoComments.setUsername(arrUserName);
                                twoComments.setContent(arrContent);
                                twoCommentses.add(twoComments);
                            }

                            model.setReplycontent(twoCommentses); //将二级评论添加到comment身上

                            comList.add(model);
                        }
                        // The adapter is notified once after the whole page has been added, not
                        // once per row.
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });




    }



    //复制
    public void setClipboard(String text){
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(null, text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // The text read back from the clipboard here is not used afterwards.
        if (cm.hasPrimaryClip()) {
            ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
            item.getText();
        }

        // The confirmation is shown without checking whether the clipboard now holds the text.
        Toast.makeText(this, "已经复制到剪贴板" , Toast.LENGTH_LONG).show();
    }
    /**
     * Returning true consumes the long press, so no item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        itemsDialog(position);
        return true;
    }
}
