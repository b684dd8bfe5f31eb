/*
 * Lets the user post a discussion comment on a video to "videopl_save.php" through
 * Constant.initEvent, using the stored user name, the trimmed text and the id stored under
 * "comment_liveID". Submission waits two seconds behind a loading dialog before sending. A reply
 * whose flag is "success" shows a confirmation dialog that can open LiveDetailActivity for that id
 * and close this screen. Empty input is rejected with a toast.
 */
package com.dortanex.qts.student.activity.classer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.constant.SelfDialog;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.utils.CommonUtil;
import com.dortanex.qts.utils.SharedPreferencesUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Uses the same layout as the other comment screens; only the title text, the preference key and
 * the endpoint differ.
 */
@ContentView(R.layout.activity_comment)
public class CommentDbActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.rl_d_back)
    private RelativeLayout rl_c_back;
    @ViewInject(R.id.ict_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_submit)
    private ImageView iv_submit;
    @ViewInject(R.id.campanyNameEdit)
    EditText etPostTitle;
    private SelfDialog selfDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initData();
    }

    private void initData() {
        tv_title.setText("点播讨论");
        rl_c_back.setOnClickListener(this);
        // Back and submit both go to onClick, which tells them apart by view id.
        iv_submit.setOnClickListener(this);


    }

    /**
     * Posts the content with the stored user name and ID; ID is final so the yes handler can pass
     * it on as the "liveid" extra.
     */
    private void initEvent(String userid, final String content,final String ID) {
        Constant.initEvent(CommentDbActivity.this,"videopl_save.php", QtsApplication.basicPreferences.getString("userName",""),ID,content, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // A reply that comes after the screen was closed shows no dialog.
                if(response!=null&&!response.isEmpty()&&!isFinishing()){
                    JSONObject jbest= JSON.parseObject(response);
                    // A missing "flag" gives null, which this comparison treats as not successful
                    // rather than throwing.
                    if("success".equalsIgnoreCase(jbest.getString("flag"))){
                        String str=jbest.getString("description");

                        selfDialog= new SelfDialog(CommentDbActivity.this);
                        selfDialog.setMessage(str+"是否返回详情页面");
                        selfDialog.setYesOnclickListener(getResources().getString(R.string.edit_dialog_yes), new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                selfDialog.dismiss();
                                // Yes opens the live detail screen under the key "liveid" and then
                                // finishes, so this form is not left on the back stack.
                                Intent intent= new Intent(CommentDbActivity.this,LiveDetailActivity.class);
                                intent.putExtra("liveid",ID);
                                startActivity(intent);
                                finish();

                            }
                        });
                        selfDialog.setNoOnclickListener(getResources().getString(R.string.edit_dialog_cancel), new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.show();

                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_d_back:
                finish();
                break;
            case R.id.iv_submit:
                final String postTitle = etPostTitle.getText().toString().trim();
                if(TextUtils.isEmpty(postTitle)){
                    // The warning uses CommonUtil.showToast here instead of the snackbar used by
                    // the other comment screens.
                    CommonUtil.showToast(this, "您输入的正文内容不能为空~",false);
                    return;
                }
                // Read before the delay so the runnable sends the id that was stored when the user
                // tapped submit.
                final String objid= SharedPreferencesUtil.getStringData("comment_liveID");
                final LoadingDialog ld = new LoadingDialog(this);
                ld.setLoadingText("正在提交").show();
                // The request is sent only after the two-second loading dialog has been closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ld.close();
                        initEvent(QtsApplication.basicPreferences.getString("userid",""),
                                postTitle,objid);
                    }
                }, 2000);
                break;
        }
    }


}
