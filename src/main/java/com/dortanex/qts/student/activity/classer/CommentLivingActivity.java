/*
 * Lets the user leave a message on a live session by posting to "jyb202010/jyb_liveplsave.php"
 * through Constant.AinitEvent. The request carries the stored user name and true name, the trimmed
 * text, and the "title" and "id" extras from the launching intent. As on the other comment
 * screens, it waits two seconds behind a loading dialog. On a "success" flag it shows the server's
 * description in a short Toast and stays on this screen.
 */
package com.dortanex.qts.student.activity.classer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.views.SnackBarUtil;
import com.dortanex.qts.utils.SharedPreferencesUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_comment)
public class CommentLivingActivity extends Activity implements View.OnClickListener, SnackBarUtil.ISnackBarClickEvent {

    @ViewInject(R.id.rl_d_back)
    private RelativeLayout rl_c_back;
    @ViewInject(R.id.ict_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_submit)
    private ImageView iv_submit;
    @ViewInject(R.id.campanyNameEdit)
    EditText etPostTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initData();

    }

    private void initData() {
        tv_title.setText("留言");
        rl_c_back.setOnClickListener(this);
        iv_submit.setOnClickListener(this);

    }

    private void initEvent(String userid, final String content,final String ID) {
        // The title and id come from the launching intent, so the caller must supply the "title"
        // and "id" extras; getStringExtra returns null for a missing extra.
        Constant.AinitEvent(CommentLivingActivity.this, "jyb202010/jyb_liveplsave.php",QtsApplication.basicPreferences.getString("userName",""),content,getIntent().getStringExtra("title"), QtsApplication.basicPreferences.getString("truename",""),getIntent().getStringExtra("id"), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // On success there is no dialog or navigation, only a toast, so the user stays on
                // the form.
                if(response!=null&&!response.isEmpty()){
                    JSONObject jbest= JSON.parseObject(response);
                    if("success".equalsIgnoreCase(jbest.getString("flag"))){
                        String str=jbest.getString("description");
                        Toast.makeText(CommentLivingActivity.this,str,Toast.LENGTH_SHORT).show();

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
                    // Empty or whitespace-only text is rejected here with a snackbar, and nothing
                    // is sent.
                    SnackBarUtil.showSnackBar(CommentLivingActivity.this, etPostTitle, "您输入的正文内容不能为空~",
                            true, CommentLivingActivity.this);
                    return;
                }
                final String objid=SharedPreferencesUtil.getStringData("comment_liveID");
                final LoadingDialog ld = new LoadingDialog(CommentLivingActivity.this);
                ld.setLoadingText("正在提交").show();
                // Binding the Handler to the main looper makes the delayed close and request run
                // on the UI thread, whichever thread created the Handler.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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

    /**
     * The snackbar callbacks have no body, so taps on the warning have no effect.
     */
    @Override
    public void imgClickEvent() {

    }

    @Override
    public void tvClickEvent() {

    }
}
