/*
 * Lets the user write a comment and submit it to the "superclasspl_save.php" endpoint through
 * Constant.initEvent, using the stored user name, the trimmed text and the case id read from
 * shared preferences under "caseid". Submitting first shows a loading dialog for two seconds,
 * closes it, and only then sends the request. A reply whose flag is "success" opens a confirmation
 * dialog: yes opens CourseLearnActivity for the same case id and closes this screen, and no only
 * dismisses the dialog. Views are bound by xUtils injection in onCreate, which has to run before
 * initData touches any of the fields.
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
import com.google.android.material.snackbar.Snackbar;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.constant.SelfDialog;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.CourseModel;
import com.dortanex.qts.student.views.SnackBarUtil;
import com.dortanex.qts.utils.SharedPreferencesUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils reads this annotation during x.view().inject(this) and sets the layout from it, so the
 * class never calls setContentView itself.
 */
@ContentView(R.layout.activity_comment)
public class CommentActivity extends Activity implements View.OnClickListener, SnackBarUtil.ISnackBarClickEvent {

    /**
     * The field is named rl_c_back but is bound to R.id.rl_d_back, which is the id the onClick
     * switch matches for the back action.
     */
    @ViewInject(R.id.rl_d_back)
    private RelativeLayout rl_c_back;
    @ViewInject(R.id.ict_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_submit)
    private ImageView iv_submit;
    @ViewInject(R.id.campanyNameEdit)
    EditText etPostTitle;
    /**
     * Kept in a field so the yes and no listeners can dismiss it; each successful reply replaces
     * it with a new dialog.
     */
    private SelfDialog selfDialog;
    private List<CourseModel.ArrayBean.CommentlistBean> postsClassifyList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and fills every @ViewInject field; if initData ran first, those fields
        // would still be null.
        x.view().inject(this);
        initData();
    }

    private void initData() {
        tv_title.setText("评论");
        rl_c_back.setOnClickListener(this);
        // Submit gets its own anonymous listener here, which shows the empty-text warning through
        // SnackBarUtil with this activity as the snackbar's click callback.
        iv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input such as "   " empty, so it is rejected like
                // a blank field.
                final String postTitle = etPostTitle.getText().toString().trim();
                if(TextUtils.isEmpty(postTitle)){
                    SnackBarUtil.showSnackBar(CommentActivity.this, etPostTitle, "您输入的正文内容不能为空~",
                            true, CommentActivity.this);
                    return;
                }
                // The case id is read at click time and captured as final, so the delayed runnable
                // and the success dialog both use this value.
                final String ID=SharedPreferencesUtil.getStringData("caseid");
                final LoadingDialog ld = new LoadingDialog(CommentActivity.this);
                ld.setLoadingText("正在提交").show();
                // A Handler created on the main thread posts back to the main looper, so the
                // dialog close and the request start both happen on the UI thread 2000 ms after
                // the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ld.close();
                        // Any preference key that is missing falls back to an empty string instead
                        // of null.
                        initEvent(QtsApplication.basicPreferences.getString("userName",""),
                                postTitle,   QtsApplication.basicPreferences.getString("trueName",""),
                                QtsApplication.basicPreferences.getString("photoUrl",""),  QtsApplication.basicPreferences.getString("userid",""),ID);
                    }
                }, 2000);
            }
        });


    }

    /**
     * Sends the comment with the user name and case ID to superclasspl_save.php; ID is final
     * because the yes handler of the success dialog reuses it as the "id" extra.
     */
    private void initEvent(String username,String content,String truename,String personurl,String user_id,final String ID) {
        Constant.initEvent(CommentActivity.this,"superclasspl_save.php", username,ID,content, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Responses are acted on only when non-empty and flag equals "success" ignoring
                // case; any other reply, and any network error, gives the user no feedback. A
                // reply that comes after the screen was closed shows no dialog.
                if(response!=null&&!response.isEmpty()&&!isFinishing()){
                    JSONObject jbest= JSON.parseObject(response);
                    // getString returns null when "flag" is absent, and calling equalsIgnoreCase
                    // on the literal turns that case into false instead of an exception.
                    if("success".equalsIgnoreCase(jbest.getString("flag"))){
                        String str=jbest.getString("description");

                        selfDialog= new SelfDialog(CommentActivity.this);
                        // The server's description is placed before the fixed question; if
                        // "description" is missing, Java string concatenation inserts the text
                        // "null".
                        selfDialog.setMessage(str+"是否返回详情页面");
                        selfDialog.setYesOnclickListener(getResources().getString(R.string.edit_dialog_yes), new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                selfDialog.dismiss();
                                // Going back to the course page calls finish() after
                                // startActivity, so pressing back from the course page does not
                                // return to the submitted form.
                                Intent intent= new Intent(CommentActivity.this, CourseLearnActivity.class);
                                intent.putExtra("id",ID);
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
        // Dispatches on the clicked view's id; the back container simply closes the screen without
        // sending anything.
        switch (view.getId()){
            case R.id.rl_d_back:
                finish();
                break;
            case R.id.iv_submit:
                final String postTitle = etPostTitle.getText().toString().trim();
                if(TextUtils.isEmpty(postTitle)){
                    // On this path the empty-text warning is a plain short Snackbar anchored to
                    // the clicked view.
                    Snackbar.make(view, "您输入的正文内容不能为空~",
                            Snackbar.LENGTH_SHORT).show();
                    return;
                }
                final String ID=SharedPreferencesUtil.getStringData("caseid");
                final LoadingDialog ld = new LoadingDialog(this);
                ld.setLoadingText("正在提交").show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ld.close();
                        initEvent(QtsApplication.basicPreferences.getString("userName",""),
                                postTitle,   QtsApplication.basicPreferences.getString("trueName",""),
                                QtsApplication.basicPreferences.getString("photoUrl",""),  QtsApplication.basicPreferences.getString("userid",""),ID);
                    }
                }, 2000);
                break;
        }
    }

    /**
     * Both SnackBarUtil callbacks are empty, so tapping the warning's image or text does nothing.
     */
    @Override
    public void imgClickEvent() {

    }

    @Override
    public void tvClickEvent() {

    }
}
