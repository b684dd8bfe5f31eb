/*
 * Puts a shared title bar above every subclass's content. onCreate swaps the window content for a
 * vertical LinearLayout holding the activity_base bar. The overridden setContentView methods add
 * the subclass layout to that same LinearLayout, below the bar. Each activity also sits in
 * QtsApplication's activityStack from onStart until onDestroy.
 */
package com.dortanex.qts.baseactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.constant.Constant;

import java.util.Calendar;

/**
 * BaseActivity用途：统一管理一些对象，例如：Context对象 <br>
 * 重写setContentView() 传递 R.layout.xxx
 * 拿出一个公共的activity_base.xml的title布局来
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView marginTop;
    private TextView actionbarText;
    private LinearLayout linearBack;
    private RelativeLayout actionLayout;
    private LinearLayout parentLinearLayout;
    private ImageView iv_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Constant.appContext ends up as the most recently created activity. Subclasses must call
        // super.onCreate before setContentView, since parentLinearLayout is null until
        // initContentView builds it.
        Constant.appContext = this;
        //这样能够使得，所有的activity都继承BaseActivity此activity 自动就拥有了头布局 不用再每次继承之后在加载头布局了
        initContentView(R.layout.activity_base);
    }

    /**
     * 设置标题
     *
     * @param text    title显示内容
     * @param visible title布局可否显示
     */
    protected void setTopTitle(String text, boolean visible) {

        // visible true with empty text keeps the old title; visible false hides the whole bar, and
        // nothing here shows it again.
        if (visible) {
            if (!TextUtils.isEmpty(text))
                actionbarText.setText(text);
        } else {
            actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加头布局 和中间内容的布局
     */
    private void initContentView(int resId) {
        //拿到最外层的布局
        ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
        mContentView.removeAllViews();// viewgroup移除所有的view
        //增加一个布局保存二者
        parentLinearLayout = new LinearLayout(this);
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        //把布局添加到content里面。
        mContentView.addView(parentLinearLayout);
        //获得父层layout。用于parent为空的设置
        View layout = LayoutInflater.from(this).inflate(resId,
                parentLinearLayout, true);
        // With attachToRoot true, inflate returns parentLinearLayout itself, so these lookups
        // search the bar inside it.
        actionbarText = (TextView) layout.findViewById(R.id.actionbarText);
        actionLayout = (RelativeLayout) layout
                .findViewById(R.id.actionLayout);
        linearBack = (LinearLayout) layout.findViewById(R.id.linearBack);
        iv_share = (ImageView) layout.findViewById(R.id.iv_share);
        linearBack.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setMyActionTitle("", actionLayout, linearBack);
    }

    protected void setMyActionTitle(String title, RelativeLayout layout,
                                    LinearLayout linear) {
        actionbarText.setText(title);
    }

    /**
     * Each call appends below the bar rather than replacing the content, so two calls stack both
     * layouts.
     */
    @Override
    public void setContentView(int layoutResId) {
        LayoutInflater.from(this).inflate(layoutResId,
                parentLinearLayout, true);
    }

    @Override
    public void setContentView(View view) {
        parentLinearLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        parentLinearLayout.addView(view, params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible again, so each restart adds another
        // entry for it.
        QtsApplication.getInstance().addActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QtsApplication.getInstance().removeActivity(this);
    }

    /**
     * 判断获取按钮是否双击
     */
    protected boolean isDoubleClick(View v) {
        // A view never clicked has no tag, so its first click compares against 0 and returns
        // false. The tag key is the view's id, which setTag(int, Object) accepts only if it is a
        // resource id.
        long lastClickTime = 0;
        Object clickTimeObj = v.getTag(v.getId());
        if (null != clickTimeObj) {
            lastClickTime = (Long) clickTimeObj;
        }
        long currentTimeMillisecond = Calendar.getInstance().getTimeInMillis();
        // The time is stored even when true is returned, so taps at 0, 2 and 4 s give false, true,
        // true, each being under 3000 ms after the previous tap.
        v.setTag(v.getId(), currentTimeMillisecond);
        if (currentTimeMillisecond - lastClickTime < 3000) {
            return true;
        }

        return false;

    }

    @Override
    public void onClick(View v) {
        // Share icon clicks do nothing here unless a subclass overrides onClick.
        if (v.getId() == R.id.linearBack) {
            finish();
        }
    }

}
